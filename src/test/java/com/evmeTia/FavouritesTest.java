package com.evmeTia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;

import com.evmeTia.activity.MainActivity;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Job 21: Favourites lists the videos one has favourited. */
public class FavouritesTest extends PlayerAppTest {

    /** Favourites a video on the backend, as another client of it would. */
    private static void favourite(String userId, String videoId) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(backend.url() + "video60/video/favourite_video").openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("user_id=" + userId + "&video_id=" + videoId).getBytes());
        }
        http.getInputStream().close();
    }

    @Test
    public void menuListsFavouritedVideos() throws Exception {
        String ann = addUser("ann", "secret12");
        String bob = addUser("bob", "secret34");
        favourite(ann, addVideo(bob, "Harbour", 30));
        addVideo(bob, "Market", 40);
        favourite(ann, addVideo(ann, "Sunset", 20));
        MainActivity main = signIn("ann", "secret12");
        menu(main, main.getString(R.string.menu_favorite));

        RecyclerView list = main.findViewById(R.id.rvVideosList);
        row(list, "Harbour");
        assertNotNull(findText(list, "Sunset"));
        assertNull(findText(list, "Market"));
    }

    @Test
    public void noFavouritesFromProfileShowsNoVideo() {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        menu(main, main.getString(R.string.menu_profile));
        waitForText(main, "ann Name");
        click(main, R.id.tvFavorite);
        waitForText(main, main.getString(R.string.no_video));
    }
}
