/*
 * Tests the controls on the video detail screen: play and pause, an overlay that hides by itself
 * and toggles on a tap, mute, and switching to full screen and back. The test opens a video from
 * the main list, follows to VideoDetailActivity and takes the ExoPlayer from its player view, so
 * each click is checked against the player's own state. tap sends a touch down and up, then
 * advances the main looper's clock so the touch counts as a single tap.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.VideoDetailActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;

import java.time.Duration;

/** The player controls on the video detail screen. */
public class PlayerControlsTest extends AppTest {

    @Test
    public void controlsDriveThePlayer() {
        addVideo(addUser("ann", "secret12"), "Sunset", 20);
        MainActivity main = signIn("ann", "secret12");
        row(list(main), R.id.tvVideoTitle, "Sunset").performClick();
        VideoDetailActivity detail = follow(main, VideoDetailActivity.class).get();
        waitForText(detail, "Sunset");
        SimpleExoPlayer player = ((SimpleExoPlayerView) detail.findViewById(R.id.videoPlayer)).getPlayer();
        View overlay = detail.findViewById(R.id.rlOverlayView);
        // The player starts with playWhenReady false: the detail screen does not start playing by
        // itself.
        assertFalse(player.getPlayWhenReady());

        click(detail, R.id.ivBtnVideoPlayPause);
        assertTrue(player.getPlayWhenReady());
        // After two seconds of looper time with the video playing, the overlay is gone without any
        // touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, overlay.getVisibility());
        tap(detail.findViewById(R.id.videoPlayer));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        click(detail, R.id.ivBtnVideoPlayPause);
        assertFalse(player.getPlayWhenReady());
        // While paused, a tap hides the overlay again, so a tap toggles it rather than only
        // showing it.
        tap(detail.findViewById(R.id.videoPlayer));
        assertEquals(View.GONE, overlay.getVisibility());

        click(detail, R.id.ivBtnSoundOnOff);
        // The first sound click sets the volume to 0 and the second restores 1.
        assertEquals(0f, player.getVolume(), 0f);
        click(detail, R.id.ivBtnSoundOnOff);
        assertEquals(1f, player.getVolume(), 0f);

        click(detail, R.id.ivBtnFullScreen);
        // Full screen hides the detail views and shows the button back; pressing that button
        // restores both.
        assertEquals(View.GONE, detail.findViewById(R.id.llDetailView).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivBtnMainScreen).getVisibility());
        click(detail, R.id.ivBtnMainScreen);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llDetailView).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivBtnFullScreen).getVisibility());
    }

    /** A single tap on the view, confirmed once the double-tap time is over. */
    private static void tap(View view) {
        // Both events share the down time; the up comes 50 ms later, short enough to read as a
        // tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // 500 ms of looper time lets the gesture detector give up waiting for a second tap and
        // confirm a single one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
