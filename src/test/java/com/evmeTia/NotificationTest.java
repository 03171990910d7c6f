/*
 * Tests the notification posted when a player screen is stopped: its text and single action, the
 * flip of the player's playWhenReady and the action icon on each press, its removal on return, a
 * press made with no usable player, and the reuse of one media session. notification asserts that
 * exactly one notification is posted and returns the one with id 1. press sends the first action's
 * pending intent and drains the main looper, so the app's reaction is in place before the next
 * check. Each screen is driven through the ActivityController from follow; pausing and stopping it
 * stands for leaving.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.evmeTia.activity.FullScreenVideoPlayer;
import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.VideoDetailActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Leaving a player screen posts a notification whose action toggles the player. */
public class NotificationTest extends AppTest {

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist, so a press has to replace the one under id 1, not
        // add another. This is why each check calls notification() again instead of reusing an
        // older object.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        return shadowOf(manager).getNotification(1);
    }

    private static void press(Notification notification) throws PendingIntent.CanceledException {
        notification.actions[0].actionIntent.send();
        // Idling lets the app handle the sent intent and post the updated notification before
        // anything is asserted.
        idle();
    }

    /** Signs in as ann and taps the play button of her 30-second "Harbour" row; returns the app. */
    private static MainActivity playHarbour() {
        addVideo(addUser("ann", "secret12"), "Harbour", 30);
        MainActivity main = signIn("ann", "secret12");
        // Tapping the row's play button opens the full-screen player, which the tests then take
        // over through follow.
        row(list(main), R.id.tvVideoTitle, "Harbour").findViewById(R.id.ivVideoPlay).performClick();
        return main;
    }

    @Test
    public void actionTogglesTheFullScreenPlayer() throws Exception {
        ActivityController<FullScreenVideoPlayer> screen = follow(playHarbour(), FullScreenVideoPlayer.class);
        SimpleExoPlayer exo = ((SimpleExoPlayerView) screen.get().findViewById(R.id.videoPlayer)).getPlayer();

        screen.pause().stop();
        Notification shown = notification();
        assertEquals("Harbour", shown.extras.getString(Notification.EXTRA_TEXT));
        // The title reads "Play" while the icon is ic_pause: the player was playing when left,
        // since the first press below turns playWhenReady off.
        assertEquals("Play", shown.actions[0].title.toString());
        assertEquals(R.drawable.ic_pause, shown.actions[0].getIcon().getResId());

        press(shown);
        assertFalse(exo.getPlayWhenReady());
        assertEquals(R.drawable.ic_play, notification().actions[0].getIcon().getResId());
        press(notification());
        assertTrue(exo.getPlayWhenReady());
        assertEquals(R.drawable.ic_pause, notification().actions[0].getIcon().getResId());

        // Resuming the screen removes the notification, so the manager holds none.
        screen.start().resume();
        idle();
        assertEquals(0, shadowOf((NotificationManager) screen.get().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());
    }

    @Test
    public void actionTogglesTheDetailPlayer() throws Exception {
        addVideo(addUser("ann", "secret12"), "Harbour", 30);
        MainActivity main = signIn("ann", "secret12");
        row(list(main), R.id.tvVideoTitle, "Harbour").performClick();
        ActivityController<VideoDetailActivity> screen = follow(main, VideoDetailActivity.class);
        waitForText(screen.get(), "Harbour");
        SimpleExoPlayer exo = ((SimpleExoPlayerView) screen.get().findViewById(R.id.videoPlayer)).getPlayer();

        screen.pause().stop();
        Notification shown = notification();
        assertEquals("Harbour", shown.extras.getString(Notification.EXTRA_TEXT));
        // The detail screen was left paused, so the icon starts at ic_play and the first press
        // starts playback, the reverse of the full-screen case.
        assertEquals(R.drawable.ic_play, shown.actions[0].getIcon().getResId());
        press(shown);
        assertTrue(exo.getPlayWhenReady());
        assertEquals(R.drawable.ic_pause, notification().actions[0].getIcon().getResId());
        press(notification());
        assertFalse(exo.getPlayWhenReady());
    }

    @Test
    public void actionWithoutAPlayerIsIgnored() throws Exception {
        MainActivity main = playHarbour();
        ActivityController<FullScreenVideoPlayer> full = follow(main, FullScreenVideoPlayer.class);
        // The press comes after back and pause but before stop and destroy, while the screen is
        // already leaving; nothing is asserted beyond the calls completing.
        click(full.get(), R.id.ivBtnBack);
        full.pause();
        press(notification());
        full.stop().destroy();

        // With getvideodetail in backend.dropped, the detail screen is stopped without waiting for
        // its video. The final check is that the press leaves the icon at ic_play.
        backend.dropped.add("getvideodetail");
        row(list(main), R.id.tvVideoTitle, "Harbour").performClick();
        ActivityController<VideoDetailActivity> screen = follow(main, VideoDetailActivity.class);
        screen.pause().stop();
        press(notification());
        assertEquals(R.drawable.ic_play, notification().actions[0].getIcon().getResId());
    }

    @Test
    public void refreshesKeepOneMediaSession() throws Exception {
        ActivityController<FullScreenVideoPlayer> screen = follow(playHarbour(), FullScreenVideoPlayer.class);
        screen.pause().stop();
        // The session is read before two presses, and assertSame demands the very same object
        // after them, so refreshing the notification must reuse one session.
        Object session = notification().extras.get(Notification.EXTRA_MEDIA_SESSION);
        press(notification());
        press(notification());
        assertSame(session, notification().extras.get(Notification.EXTRA_MEDIA_SESSION));
    }
}
