/*
 * Checks the Favourites list, which shows only the videos ann favourited, whoever owns them. From
 * Profile, having no favourites shows the no-video text. The last test checks that a favourites
 * answer arriving after the user has left the screen is dropped.
 */
package com.evmeTia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.evmeTia.activity.MainActivity;

import org.junit.Test;


/** Favourites lists the videos one has favourited. */
public class FavouritesTest extends AppTest {

    @Test
    public void menuListsFavouritedVideos() {
        String ann = addUser("ann", "secret12");
        String bob = addUser("bob", "secret34");
        // ann favourites bob's Harbour and her own Sunset but not Market, so Market must be absent
        // from the list.
        post("favourite_video", "user_id", ann, "video_id", addVideo(bob, "Harbour", 30));
        addVideo(bob, "Market", 40);
        post("favourite_video", "user_id", ann, "video_id", addVideo(ann, "Sunset", 20));
        MainActivity main = signIn("ann", "secret12");
        pick(main, main.getString(R.string.menu_favorite));

        RecyclerView list = main.findViewById(R.id.rvVideosList);
        // Harbour's row is looked up before the findText checks on Sunset and Market.
        row(list, R.id.tvVideoTitle, "Harbour");
        assertNotNull(findText(list, "Sunset"));
        assertNull(findText(list, "Market"));
    }

    @Test
    public void noFavouritesFromProfileShowsNoVideo() {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        pick(main, main.getString(R.string.menu_profile));
        waitForText(main, "ann Name");
        click(main, R.id.tvFavorite);
        waitForText(main, main.getString(R.string.no_video));
    }

    @Test
    public void answerAfterLeavingIsDropped() {
        // After the late favourite_videolisting answer, ProfileFragment must still be found.
        assertNotNull(fragment(leftBeforeTheAnswer("favourite_videolisting", R.id.tvFavorite), "ProfileFragment"));
    }
}
