/*
 * Seeds ann's account in the backend with a picture, one video of her own and a favourite of one
 * of bob's videos, then signs her in and opens Profile. The test checks that her name, both counts
 * and her picture arrive from the backend.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;

import com.evmeTia.activity.MainActivity;

import org.junit.Test;

/** Profile from the side menu. */
public class ProfileTest extends AccountTest {

    @Test
    public void profileShowsNamePictureAndCountsFromTheBackend() {
        String ann = addUser("ann", "secret12");
        String bob = addUser("bob", "secret12");
        givePicture("ann");
        addVideo(ann, "Two", 9);
        post("favourite_video", "user_id", ann, "video_id", addVideo(bob, "Bob's", 9));

        MainActivity main = signIn("ann", "secret12");
        pick(main, "Profile");
        // The counts are read without their own wait once the name shows, so they are expected to
        // arrive with the same profile answer.
        waitFor(() -> text(main, R.id.tvUsername).equals("ann Name"));
        assertEquals("2", text(main, R.id.tvMyVideo));
        assertEquals("1", text(main, R.id.tvFavorite));
        waitFor(() -> loaded(main, R.id.ivPicture));
    }
}
