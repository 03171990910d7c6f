/*
 * Checks the full-screen player opened from a row of the Videos list. The play button and the
 * thumbnail both open that row's video, and the player loads the video's URL, starts playing and
 * returns to idle once the screen is left. The second test first turns autoplay on in Settings and
 * checks that the row shows its autoplay mark. It then checks the notification posted when the
 * screen stops, and that destroying the screen without Back still returns its player to idle.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.evmeTia.activity.FullScreenVideoPlayer;
import com.evmeTia.activity.MainActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** A row's play button or thumbnail opens the full-screen player on the row's video. */
public class FullScreenPlayerTest extends AppTest {

    @Test
    public void playButtonPlaysTheRowFullScreen() {
        String ann = addUser("ann", "secret12");
        addVideo(ann, "Sunset", 20);
        // With two videos in the list, the row must be picked by its title.
        String id = addVideo(ann, "Harbour", 30);
        MainActivity main = signIn("ann", "secret12");
        row(list(main), R.id.tvVideoTitle, "Harbour").findViewById(R.id.ivVideoPlay).performClick();
        FullScreenVideoPlayer player = follow(main, FullScreenVideoPlayer.class).get();

        assertEquals("Harbour", text(player, R.id.tvTitle));
        SimpleExoPlayer exo = ((SimpleExoPlayerView) player.findViewById(R.id.videoPlayer)).getPlayer();
        // The stream URL is the backend's base URL, then video60/, then the file name stored for
        // the video.
        assertEquals(backend.url() + "video60/" + backend.video(id).file,
                ((ExtractorMediaSource) exo.getMediaSource()).getUri().toString());
        // Playback starts at once and the player reaches the ready state.
        assertTrue(exo.getPlayWhenReady());
        assertEquals(Player.STATE_READY, exo.getPlaybackState());

        click(player, R.id.ivBtnBack);
        assertTrue(player.isFinishing());
        // Back finishes the screen, and the player drops to idle.
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
    }

    @Test
    public void thumbnailOpensTheRowFullScreenWithAutoplayOn() {
        addVideo(addUser("ann", "secret12"), "Harbour", 30);
        MainActivity main = signIn("ann", "secret12");
        pick(main, main.getString(R.string.menu_setting));
        // Clicking the switch in Settings turns autoplay on, which makes the row show its autoplay
        // mark.
        click(main, R.id.swVideoPlay);
        pick(main, main.getString(R.string.menu_video));
        View row = row(list(main), R.id.tvVideoTitle, "Harbour");
        assertEquals(View.VISIBLE, row.findViewById(R.id.autoPlay).getVisibility());
        row.findViewById(R.id.ivVideoThumb).performClick();
        ActivityController<FullScreenVideoPlayer> screen = follow(main, FullScreenVideoPlayer.class);
        assertEquals("Harbour", text(screen.get(), R.id.tvTitle));

        // Leaving the screen, the notification carries the same title.
        screen.pause().stop();
        NotificationManager manager = (NotificationManager) screen.get().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 1 carries the video's title as its EXTRA_TEXT.
        assertEquals("Harbour", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));

        // Destroyed without Back (the system finishing it), the screen releases its player.
        SimpleExoPlayer exo = ((SimpleExoPlayerView) screen.get().findViewById(R.id.videoPlayer)).getPlayer();
        screen.destroy();
        // Destroying the screen alone, without Back, also brings the player to idle.
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
    }
}
