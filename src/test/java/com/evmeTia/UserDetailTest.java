/*
 * Opens a person's profile from the People list and waits for the backend's profile data. Shown
 * are the tag line, address, counts and picture, and the person's videos with the newest first;
 * tapping a video opens its detail screen. A person without videos or a tag line gets the no-data
 * text. A profile answer held until after the screen is recreated must still reach the new screen.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.UserDetailActivity;
import com.evmeTia.activity.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import server.Store;

/** A tap on a person opens their profile with their videos. */
public class UserDetailTest extends PeopleMenu {

    /** Opens the person's profile from People; returns it once the backend's profile has come (its name shows). */
    private static UserDetailActivity open(String fullName) {
        // Always signs in as ann, so each test must create ann before calling open.
        MainActivity main = signIn("ann", "secret12");
        row(people(main), R.id.tvName, fullName).performClick();
        final UserDetailActivity detail = follow(main, UserDetailActivity.class).get();
        // An empty name view means the profile answer has not arrived yet.
        waitFor(() -> !text(detail, R.id.tvUsername).isEmpty());
        return detail;
    }

    private static byte[] png() throws IOException {
        // Reads the bundled PNG into a 64 KiB buffer; the resource must fit in it. When the buffer
        // is full, read is asked for 0 bytes and returns 0, which also ends the loop.
        try (InputStream in = UserDetailTest.class.getResourceAsStream("/our_app/this_app.png")) {
            byte[] all = new byte[64 * 1024];
            int n = 0, r;
            while ((r = in.read(all, n, all.length - n)) > 0) n += r;
            return Arrays.copyOf(all, n);
        }
    }

    @Test
    public void showsTheProfileAndVideosAndOpensOne() throws IOException {
        addUser("ann", "secret12");
        addUser("bob", "secret12");
        Store.User bob = backend.findUser("bob");
        bob.tagLine = "Skates daily";
        bob.city = "Lyon";
        bob.country = "France";
        // Each video gets 64 zero bytes as its file and the PNG as its thumbnail, so the images
        // have real pixels to decode.
        backend.addVideo(bob.id, "Ramp jump", "first", 12, new byte[64], png());
        // Bob's picture is the thumbnail of his second video, which is why ivUserThumb is expected
        // to end up with a BitmapDrawable.
        bob.picture = backend.addVideo(bob.id, "Night ride", "second", 20, new byte[64], png()).thumb;
        final UserDetailActivity detail = open("bob Name");
        final RecyclerView videos = detail.findViewById(R.id.rvVideos);
        waitFor(() -> text(detail, R.id.tvUsername).equals("bob Name") && videos.getAdapter().getItemCount() == 2);
        assertEquals("Skates daily", text(detail, R.id.tagline));
        // The address shows the city and the country joined by " , ".
        assertEquals("Lyon , France", text(detail, R.id.addressUser));
        assertEquals("2", text(detail, R.id.tvIntVideos));
        assertEquals("0", text(detail, R.id.tvIntFavorite));
        // Idling lets the adapter bind its rows before their titles are read.
        idle();
        // Night ride, the video added last, must be first.
        assertEquals("Night ride", texts(videos, R.id.tvVideoTitle).get(0));
        final ImageView picture = detail.findViewById(R.id.ivUserThumb);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        row(videos, R.id.tvVideoTitle, "Night ride").performClick();
        final VideoDetailActivity video = follow(detail, VideoDetailActivity.class).get();
        waitFor(() -> text(video, R.id.tvVideoTitle).equals("Night ride"));
    }

    @Test
    public void userWithoutVideosOrTagLineShowsNoData() {
        addUser("ann", "secret12");
        addUser("cid", "secret12");
        final UserDetailActivity detail = open("cid Name");
        waitFor(() -> detail.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals("cid Name", text(detail, R.id.tvUsername));
        // Without a tag line, its view is GONE rather than empty.
        assertEquals(View.GONE, detail.findViewById(R.id.tagline).getVisibility());
        assertEquals(detail.getString(R.string.no_video), text(detail, R.id.tvNoData));
    }

    @Test
    public void turnedBeforeTheProfileComesTheNewScreenShowsIt() {
        addUser("ann", "secret12");
        addUser("bob", "secret12");
        MainActivity main = signIn("ann", "secret12");
        // hold keeps the user_info answer back until the latch is counted down, so the recreate
        // below happens before the profile arrives.
        CountDownLatch gate = backend.hold("user_info");
        row(people(main), R.id.tvName, "bob Name").performClick();
        // recreate stands for a rotation: the activity is torn down and built again while the
        // request is still pending.
        ActivityController<UserDetailActivity> screen = follow(main, UserDetailActivity.class).recreate();
        gate.countDown();
        answered();
        // The name must appear on the new instance from screen.get(), so the late answer has to
        // reach the recreated screen.
        waitFor(() -> text(screen.get(), R.id.tvUsername).equals("bob Name"));
    }
}
