package com.evmeTia;

import static org.junit.Assert.assertEquals;

import com.evmeTia.activity.MainActivity;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

/** Job 24: Profile from the side menu. */
public class ProfileTest extends AccountTest {

    @Test
    public void profileShowsNamePictureAndCountsFromTheBackend() throws Exception {
        String ann = addUser("ann", "secret12");
        String bob = addUser("bob", "secret12");
        givePicture("ann");
        backend.addVideo(ann, "Two", "Two", 9, new byte[]{1}, PNG);
        String bobs = backend.addVideo(bob, "Bob's", "Bob's", 9, new byte[]{1}, PNG).id;
        HttpURLConnection favourite = (HttpURLConnection) new URL(backend.url() + "video60/video/favourite_video").openConnection();
        favourite.setDoOutput(true);
        favourite.getOutputStream().write(("user_id=" + ann + "&video_id=" + bobs).getBytes());
        favourite.getInputStream().close();

        MainActivity main = signIn("ann", "secret12");
        pick(main, "Profile");
        waitFor(() -> text(main, R.id.tvUsername).equals("ann Name"));
        assertEquals("2", text(main, R.id.tvMyVideo));
        assertEquals("1", text(main, R.id.tvFavorite));
        waitFor(() -> loaded(main, R.id.ivPicture));
    }
}
