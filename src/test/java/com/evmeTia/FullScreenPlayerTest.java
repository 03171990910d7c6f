package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeTia.activity.FullScreenVideoPlayer;
import com.evmeTia.activity.MainActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;

/** Job 17: a row's play button opens the full-screen player on the row's video. */
public class FullScreenPlayerTest extends PlayerAppTest {

    @Test
    public void playButtonPlaysTheRowFullScreen() {
        String ann = addUser("ann", "secret12");
        addVideo(ann, "Sunset", 20);
        String id = addVideo(ann, "Harbour", 30);
        MainActivity main = signIn("ann", "secret12");
        row((RecyclerView) main.findViewById(R.id.player_container), "Harbour").findViewById(R.id.ivVideoPlay).performClick();
        FullScreenVideoPlayer player = follow(main, FullScreenVideoPlayer.class).get();

        assertEquals("Harbour", text(player, R.id.tvTitle));
        SimpleExoPlayer exo = ((SimpleExoPlayerView) player.findViewById(R.id.videoPlayer)).getPlayer();
        assertEquals(backend.url() + "video60/" + backend.video(id).file,
                ((ExtractorMediaSource) exo.getMediaSource()).getUri().toString());
        assertTrue(exo.getPlayWhenReady());
        assertEquals(Player.STATE_READY, exo.getPlaybackState());

        click(player, R.id.ivBtnBack);
        assertTrue(player.isFinishing());
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
    }

    @Test
    public void thumbnailOpensTheRowFullScreenWithAutoplayOn() {
        addVideo(addUser("ann", "secret12"), "Harbour", 30);
        MainActivity main = signIn("ann", "secret12");
        menu(main, main.getString(R.string.menu_setting));
        click(main, R.id.swVideoPlay);
        menu(main, main.getString(R.string.menu_video));
        View row = row((RecyclerView) main.findViewById(R.id.player_container), "Harbour");
        assertEquals(View.VISIBLE, row.findViewById(R.id.autoPlay).getVisibility());
        row.findViewById(R.id.ivVideoThumb).performClick();
        assertEquals("Harbour", text(follow(main, FullScreenVideoPlayer.class).get(), R.id.tvTitle));
    }
}
