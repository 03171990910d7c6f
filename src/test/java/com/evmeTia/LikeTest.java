/*
 * Checks likes from a Videos row, the detail screen, and the My Videos, Favourites and user-detail
 * rows. A like counts once on the backend and updates the count and the icon, and a second like is
 * refused with a message. Signed out, the detail screen shows a message and a row's like opens the
 * sign-in fragment; a dropped request leaves the count at 0. likeFirstRow is shared by the three
 * list screens: it waits for a list's first row to show the expected title before liking it.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.UserDetailActivity;
import com.evmeTia.activity.VideoDetailActivity;
import com.evmeTia.fragment.LoginFragment;

import org.junit.Test;

/** Like from a row of the Videos list and from the detail screen; only once; signed in only. */
public class LikeTest extends VideoAppTest {

    @Test
    public void likeOnAVideosRowCountsOnceOnTheBackend() {
        String ann = addUser("ann", "secret12");
        String sunset = addVideo(addUser("bob", "secret12"), "Sunset");
        final MainActivity main = signIn("ann", "secret12");
        final RecyclerView list = waitForTitles(main, "Sunset");
        row(list, 0).findViewById(R.id.ivbtnLike).performClick();
        // The count turns to 1 only after the backend has answered, so the test waits for it.
        waitFor(() -> text(row(list, 0), R.id.tvLikeCount).equals("1"));
        assertTrue(backend.liked(ann, sunset));
        final ImageView like = (ImageView) row(list, 0).findViewById(R.id.ivbtnLike);
        // The like icon turns to the blue drawable.
        waitFor(() -> shows(like, R.drawable.like_blue));

        // A second like is refused with a message, and the count stays at 1.
        row(list, 0).findViewById(R.id.ivbtnLike).performClick();
        waitForText(main, "You have already liked this video.");
        assertEquals("1", text(row(list, 0), R.id.tvLikeCount));
    }

    @Test
    public void likeOnTheDetailScreen() {
        String ann = addUser("ann", "secret12"), bob = addUser("bob", "secret12");
        String sunset = addVideo(bob, "Sunset");
        // bob likes the video first with type 1, so the detail screen starts at 1 and ann's like
        // makes it 2.
        post("likevideo", "user_id", bob, "video_id", sunset, "type", "1");
        MainActivity main = signIn("ann", "secret12");
        VideoDetailActivity detail = openDetail(main, "Sunset");
        assertEquals("1", text(detail, R.id.tvLikeCount));
        click(detail, R.id.tvLikeCount);
        waitForText(detail, "You liked this video.");
        assertEquals("2", text(detail, R.id.tvLikeCount));
        assertTrue(backend.liked(ann, sunset));
        // The count's left drawable switches to the blue like.
        assertTrue(leftIs(detail, R.id.tvLikeCount, R.drawable.drawable_left_like_blue));
    }

    @Test
    public void signedOutLikeOpensSignInOrShowsTheMessage() {
        VideoDetailActivity detail = signedOutDetail();
        click(detail, R.id.tvLikeCount);
        waitForText(detail, "Please sign in first.");

        // The current MainActivity is fetched through getInstance to test the row's like while
        // signed out.
        MainActivity main = MainActivity.getInstance();
        row(list(main), 0).findViewById(R.id.ivbtnLike).performClick();
        // idle lets the fragment change run before it is checked.
        idle();
        // The like puts a LoginFragment in place under NewFragmentTag, with the Sign in title.
        assertTrue(fragment(main, "NewFragmentTag") instanceof LoginFragment);
        assertEquals(main.getString(R.string.sign_in), text(main, R.id.tvTitle));
    }

    @Test
    public void likeOnMyVideosFavouritesAndUserDetailRows() {
        String ann = addUser("ann", "secret12"), bob = addUser("bob", "secret12");
        String mine = addVideo(ann, "Mine"), fav = addVideo(bob, "Fav"), other = addVideo(bob, "Other");
        // fav is favourited so that it appears in the Favourites list.
        post("favourite_video", "user_id", ann, "video_id", fav);
        MainActivity main = signIn("ann", "secret12");
        pick(main, "My Videos");
        // Each screen's first row must show the video expected there before its like is tapped.
        likeFirstRow(fragment(main, "MyVideoFragment").getView(), R.id.rvVideos, "Mine");
        pick(main, "Favourites");
        likeFirstRow(fragment(main, "FavouriteFragment").getView(), R.id.rvVideosList, "Fav");
        pick(main, "People");
        final RecyclerView people = (RecyclerView) fragment(main, "PeopleListFragment").getView().findViewById(R.id.rvPeoples);
        waitFor(() -> row(people, 0) != null);
        // The first person's row opens their user detail screen, whose list is liked in turn.
        row(people, 0).performClick();
        UserDetailActivity user = follow(main, UserDetailActivity.class).get();
        likeFirstRow(user.getWindow().getDecorView(), R.id.rvVideos, "Other");
        // All three likes must be recorded on the backend.
        assertTrue(backend.liked(ann, mine) && backend.liked(ann, fav) && backend.liked(ann, other));
    }

    /**
     * Finds the list by id within the given view, waits until row 0 exists and shows the title,
     * taps its like, then waits for the count to read 1. The null check on the row comes first, so
     * its text is never read from a row that is not yet there.
     */
    private static void likeFirstRow(View screen, int listId, final String title) {
        final RecyclerView list = screen.findViewById(listId);
        waitFor(() -> row(list, 0) != null && text(row(list, 0), R.id.tvVideoTitle).equals(title));
        row(list, 0).findViewById(R.id.ivbtnLike).performClick();
        waitFor(() -> text(row(list, 0), R.id.tvLikeCount).equals("1"));
    }

    @Test
    public void aFailedLikeOnTheDetailScreenShowsTheMessage() {
        VideoDetailActivity detail = signedInDetail();
        // Naming likevideo in dropped makes the backend fail the request, so the count stays at 0.
        backend.dropped.add("likevideo");
        click(detail, R.id.tvLikeCount);
        waitForText(detail, "No internet connection. Please try again.");
        assertEquals("0", text(detail, R.id.tvLikeCount));
    }
}
