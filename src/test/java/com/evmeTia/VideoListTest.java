/*
 * Tests the Videos list on MainActivity: the Popular order (by likes) and the New order (newest
 * first), and the like counts, thumbnails and liked ids that come with the list. They also cover
 * autoplay of the fully visible row, the sound button on a row that is not playing, and replies
 * that arrive after the tab or screen has changed.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evmeTia.ConstantData.Constants;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.activity.MainActivity;

import org.junit.Test;

import im.ene.toro.ToroPlayer;

import java.util.concurrent.CountDownLatch;

/** The Videos list, its Popular and New tabs, thumbnails, liked ids and inline autoplay. */
public class VideoListTest extends VideoAppTest {

    @Test
    public void popularAndNewTabsListTheBackendsVideos() {
        String ann = addUser("ann", "secret12"), bob = addUser("bob", "secret12");
        final MainActivity main = signIn("ann", "secret12");
        // Ann has no videos yet. The adapter is set but both its item count and the row views are
        // 0.
        waitFor(() -> list(main).getAdapter() != null);
        idle();
        assertEquals(0, list(main).getAdapter().getItemCount());
        assertEquals(0, list(main).getChildCount());

        // These videos are added after sign-in, so picking Videos reloads the list. Popular puts
        // Sunset (1 like) before Beach; New puts Beach, added later, first.
        String sunset = addVideo(bob, "Sunset");
        addVideo(bob, "Beach");
        post("likevideo", "user_id", ann, "video_id", sunset, "type", "1");
        pick(main, "Videos");
        waitForTitles(main, "Sunset", "Beach");
        // Ann's like of Sunset has to reach the app's liked-id list.
        assertTrue(Constants.likeVideoList.contains(sunset));
        View tabs = fragment(main, "VideoListFragment").getView();
        tabs.findViewById(R.id.llNew).performClick();
        RecyclerView list = waitForTitles(main, "Beach", "Sunset");
        // On the New tab Sunset is row 1 and shows its one like; on Popular row 1 is Beach with
        // "0".
        assertEquals("1", text(row(list, 1), R.id.tvLikeCount));
        final ImageView thumb = (ImageView) row(list, 1).findViewById(R.id.ivVideoThumbNotPlay);
        // The thumbnail loads asynchronously, so it is waited for rather than checked at once.
        waitFor(() -> thumb.getDrawable() != null);

        tabs.findViewById(R.id.llPopular).performClick();
        list = waitForTitles(main, "Sunset", "Beach");
        assertEquals("0", text(row(list, 1), R.id.tvLikeCount));
    }

    @Test
    public void autoplayPlaysTheFullyVisibleRow() {
        String ann = addUser("ann", "secret12");
        addVideo(ann, "Sunset");
        addVideo(ann, "Beach");
        final MainActivity main = signIn("ann", "secret12");
        waitForTitles(main, "Beach", "Sunset");
        // SettingsTest walks the switch; this checks which row plays
        Prefs.putBoolean("IS_VIDEO_AUTOPLAY", true);
        pick(main, "Videos");
        final RecyclerView list = waitForTitles(main, "Beach", "Sunset");
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.autoPlay).getVisibility());
        waitFor(() -> playing(list, 0));
        // Scrolling by one row's height brings row 1 fully into view, so playback must move from
        // row 0 to row 1.
        list.scrollBy(0, row(list, 0).getHeight());
        waitFor(() -> playing(list, 1) && !playing(list, 0));
    }

    @Test
    public void soundButtonOfARowNotYetPlaying() {
        String ann = addUser("ann", "secret12");
        addVideo(ann, "Sunset");
        addVideo(ann, "Beach");
        final MainActivity main = signIn("ann", "secret12");
        Prefs.putBoolean("IS_VIDEO_AUTOPLAY", true);
        pick(main, "Videos");
        RecyclerView list = waitForTitles(main, "Beach", "Sunset");
        // the second row's top scrolled in: it is laid out, and not played
        list.scrollBy(0, row(list, 0).getBottom() - list.getHeight() + 40);
        idle();
        row(list, 1).findViewById(R.id.ivBtnSoundOnOff).performClick();
        idle();
        // Tapping sound on a row that is not playing must still mute the music stream.
        assertTrue(((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void onlyTheLastTabsReplyIsShownAndNoneAfterLeaving() {
        String ann = addUser("ann", "secret12");
        String sunset = addVideo(ann, "Sunset");
        addVideo(ann, "Beach");
        post("likevideo", "user_id", ann, "video_id", sunset, "type", "1");
        MainActivity main = signIn("ann", "secret12");
        waitForTitles(main, "Sunset", "Beach");
        View tabs = fragment(main, "VideoListFragment").getView();
        // Both tab taps go out while the reply is held. Only the New order, from the last tap, may
        // show.
        CountDownLatch gate = backend.hold("getvideolisting");
        tabs.findViewById(R.id.llPopular).performClick();
        tabs.findViewById(R.id.llNew).performClick();
        gate.countDown();
        answered();
        waitForTitles(main, "Beach", "Sunset");

        gate = backend.hold("getvideolisting");
        tabs.findViewById(R.id.llPopular).performClick();
        // People from the side menu while the list still loads (pick would wait for it)
        shown(main.getWindow().getDecorView(), R.id.ivBtnMenu).performClick();
        idle();
        ((RecyclerView) main.findViewById(R.id.rvSideMenu)).findViewHolderForAdapterPosition(4).itemView.performClick();
        gate.countDown();
        answered();
        // The Popular reply released after leaving must not replace the People screen.
        assertEquals("People", text(main, R.id.tvTitle));
    }

    /**
     * A row that is not laid out has no holder and counts as not playing.
     */
    private static boolean playing(RecyclerView list, int position) {
        ToroPlayer row = (ToroPlayer) list.findViewHolderForAdapterPosition(position);
        return row != null && row.isPlaying();
    }
}
