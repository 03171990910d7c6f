/*
 * Runs the video detail screen in Robolectric against the test backend. The first test seeds bob's
 * clips together with a like, a favourite and a rating. It then checks the counts, icons, star
 * row, the folding description and the uploader's other-videos list, and follows a row of that
 * list in place. The second test destroys the screen without going back and checks that its player
 * is released. The third holds backend replies with a gate while the screen is recreated, and
 * checks that the new screen still gets the detail.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.VideoDetailActivity;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

/** A row opens the video's detail screen with the uploader's other videos. */
public class VideoDetailTest extends VideoAppTest {

    @Test
    public void tappingARowShowsTheDetailAndTheUploadersOtherVideos() throws Exception {
        String ann = addUser("ann", "secret12");
        String bob = addUser("bob", "secret12");
        // Each clip's description runs to seven lines ending in "7 end", so it is long enough to
        // fold. The clips are added before Sunset, so the list expected below is in reverse
        // insertion order: Sunset first, then Clip 6 down to Clip 1.
        for (int i = 1; i <= 6; i++)
            backend.addVideo(bob, "Clip " + i, "Clip " + i + "\n2\n3\n4\n5\n6\n7 end", 12, new byte[]{1, 2, 3}, PNG);
        String sunset = backend.addVideo(bob, "Sunset", "Line 1\nLine 2\nLine 3\nLine 4\nLine 5\nLine 6\nLine 7 end",
                30, new byte[]{1, 2, 3}, PNG).id;
        // Ann likes and favourites Sunset, so she sees both counts at 1 with the blue like icon
        // and fav_icon. Bob's rating of 3.0 is what the star row must show.
        post("likevideo", "user_id", ann, "video_id", sunset, "type", "1");
        post("favourite_video", "user_id", ann, "video_id", sunset);
        post("rating_video", "user_id", bob, "video_id", sunset, "rating", "3.0");
        MainActivity main = signIn("ann", "secret12");
        final VideoDetailActivity detail = openDetail(main, "Sunset", "Clip 6", "Clip 5", "Clip 4", "Clip 3", "Clip 2", "Clip 1");
        assertEquals("From bob", text(detail, R.id.tvVideoFrom));
        assertEquals("1", text(detail, R.id.tvLikeCount));
        assertEquals("1", text(detail, R.id.tvFavouriteCount));
        assertTrue(leftIs(detail, R.id.tvLikeCount, R.drawable.drawable_left_like_blue));
        assertTrue(leftIs(detail, R.id.tvFavouriteCount, R.drawable.fav_icon));
        final LinearLayout stars = detail.findViewById(R.id.llRateView);
        // The stars load asynchronously. With a rating of 3 the third star (index 2) must be
        // filled and the fourth (index 3) empty.
        waitFor(() -> stars.getChildCount() == 5 && shows((ImageView) stars.getChildAt(2), R.drawable.selected_star_small)
                && shows((ImageView) stars.getChildAt(3), R.drawable.unselected_star_small));
        SimpleExoPlayerView player = detail.findViewById(R.id.videoPlayer);
        assertNotNull(player.getPlayer());

        final TextView description = detail.findViewById(R.id.tvVideoDescription);
        waitFor(() -> description.getText().toString().endsWith("... More >"));
        assertTrue(!description.getText().toString().contains("end"));
        Spanned more = (Spanned) description.getText();
        more.getSpans(0, more.length(), ClickableSpan.class)[0].onClick(description);
        waitFor(() -> description.getText().toString().endsWith("Line 7 end ... Less >"));

        final RecyclerView others = detail.findViewById(R.id.rvVideosList);
        // The other-videos list holds bob's six clips without Sunset. It first shows 4 of them;
        // the show-more button reveals all 6 and then hides itself.
        waitFor(() -> others.getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnShowMore).getVisibility());
        click(detail, R.id.btnShowMore);
        assertEquals(6, others.getAdapter().getItemCount());
        assertEquals(View.GONE, detail.findViewById(R.id.btnShowMore).getVisibility());

        // Lets the list lay out so that findViewHolderForAdapterPosition returns a holder.
        idle();
        View first = others.findViewHolderForAdapterPosition(0).itemView;
        final String title = ((TextView) first.findViewById(R.id.title_video)).getText().toString();
        // The tapped clip loads into the same activity, so the wait is on detail's own title. Ann
        // has not liked or favourited it, which gives 0 with the gray like icon and menu_favorite.
        first.performClick();
        waitFor(() -> text(detail, R.id.tvVideoTitle).equals(title));
        assertEquals("0", text(detail, R.id.tvLikeCount));
        assertTrue(leftIs(detail, R.id.tvLikeCount, R.drawable.like_gray));
        assertTrue(leftIs(detail, R.id.tvFavouriteCount, R.drawable.menu_favorite));
        waitFor(() -> description.getText().toString().endsWith("... More >"));
        more = (Spanned) description.getText();
        more.getSpans(0, more.length(), ClickableSpan.class)[0].onClick(description);
        waitFor(() -> description.getText().toString().endsWith("7 end ... Less >"));
        // Each clip's description begins with its own title, so the unfolded text starts with it.
        assertTrue(description.getText().toString().startsWith(title));
        // Bob's other videos are now five clips plus Sunset, again folded to 4.
        waitFor(() -> others.getAdapter().getItemCount() == 4);
    }

    @Test
    public void destroyedWithoutBackTheScreenReleasesItsPlayer() {
        addVideo(addUser("ann", "secret12"), "Sunset");
        MainActivity main = signIn("ann", "secret12");
        row(waitForTitles(main, "Sunset"), 0).performClick();
        ActivityController<VideoDetailActivity> screen = follow(main, VideoDetailActivity.class);
        waitFor(() -> text(screen.get(), R.id.tvVideoTitle).equals("Sunset"));
        SimpleExoPlayer exo = ((SimpleExoPlayerView) screen.get().findViewById(R.id.videoPlayer)).getPlayer();
        // Pause, stop and destroy run without back being pressed. The player must still end in
        // STATE_IDLE.
        screen.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
    }

    @Test
    public void turnedBeforeAnAnswerComesTheNewScreenShowsIt() {
        String ann = addUser("ann", "secret12");
        String sunset = addVideo(addUser("bob", "secret12"), "Sunset");
        MainActivity main = signIn("ann", "secret12");
        // The detail reply is held at the gate, so the screen is recreated before any answer
        // arrives. Releasing the gate must fill the new screen.
        CountDownLatch gate = backend.hold("getvideodetail");
        row(waitForTitles(main, "Sunset"), 0).performClick();
        ActivityController<VideoDetailActivity> screen = follow(main, VideoDetailActivity.class).recreate();
        gate.countDown();
        answered();
        waitFor(() -> text(screen.get(), R.id.tvVideoTitle).equals("Sunset"));
        // a like whose answer comes after the next turn: the backend counts it, the gone screen is left alone
        gate = backend.hold("likevideo");
        click(screen.get(), R.id.tvLikeCount);
        screen.recreate();
        gate.countDown();
        answered();
        assertTrue(backend.liked(ann, sunset));
    }
}
