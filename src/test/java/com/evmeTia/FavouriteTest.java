/*
 * Checks the favourite count on the video detail screen. Each tap toggles the favourite on the
 * backend, updates the count and swaps the count's left icon. A tap while signed out, or one whose
 * request is dropped, leaves the count at 0 and shows a message.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.VideoDetailActivity;

import org.junit.Test;

/** The favourite count on the detail screen toggles the favourite on the backend. */
public class FavouriteTest extends VideoAppTest {

    @Test
    public void favouriteCountTogglesOnTheBackend() {
        String ann = addUser("ann", "secret12");
        // The video belongs to bob, so ann is favouriting someone else's video.
        String sunset = addVideo(addUser("bob", "secret12"), "Sunset");
        MainActivity main = signIn("ann", "secret12");
        VideoDetailActivity detail = openDetail(main, "Sunset");
        assertEquals("0", text(detail, R.id.tvFavouriteCount));

        click(detail, R.id.tvFavouriteCount);
        waitForText(detail, "Added to your favourites.");
        assertEquals("1", text(detail, R.id.tvFavouriteCount));
        // leftIs checks the drawable at the count's left: fav_icon while favourited, and
        // menu_favorite after removal.
        assertTrue(leftIs(detail, R.id.tvFavouriteCount, R.drawable.fav_icon));
        // The backend's record is checked as well as the screen.
        assertTrue(backend.favourite(ann, sunset));

        click(detail, R.id.tvFavouriteCount);
        waitForText(detail, "Removed from your favourites.");
        assertEquals("0", text(detail, R.id.tvFavouriteCount));
        assertTrue(leftIs(detail, R.id.tvFavouriteCount, R.drawable.menu_favorite));
        assertFalse(backend.favourite(ann, sunset));
    }

    @Test
    public void signedOutFavouriteShowsTheMessage() {
        VideoDetailActivity detail = signedOutDetail();
        click(detail, R.id.tvFavouriteCount);
        waitForText(detail, "Please sign in first.");
        assertEquals("0", text(detail, R.id.tvFavouriteCount));
    }

    @Test
    public void aFailedFavouriteShowsTheMessage() {
        VideoDetailActivity detail = signedInDetail();
        // Naming favourite_video in dropped makes the backend fail that request.
        backend.dropped.add("favourite_video");
        click(detail, R.id.tvFavouriteCount);
        waitForText(detail, "No internet connection. Please try again.");
        // On failure the count stays at 0.
        assertEquals("0", text(detail, R.id.tvFavouriteCount));
    }
}
