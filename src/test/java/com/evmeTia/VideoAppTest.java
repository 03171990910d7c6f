package com.evmeTia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.VideoDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Helpers of the video job tests: seeded videos, the Videos list's rows, the detail screen. */
public abstract class VideoAppTest extends AppTest {
    /** A real 2x2 PNG, the thumbnail of every seeded video. */
    static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEUlEQVR4nGP4z8AARAxg8j8AG/ID/fPnS7EAAAAASUVORK5CYII=", 0);

    /** Seeds a 12-second video of the owner; returns its id. */
    static String addVideo(String ownerId, String title) {
        try {
            return backend.addVideo(ownerId, title, "About " + title, 12, new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'}, PNG).id;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another client's request to the backend (e.g. someone else's like). */
    static void post(String endpoint, String... params) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "video60/video/" + endpoint + "?").openConnection();
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < params.length; i += 2)
                body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            c.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static Fragment fragment(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the side menu and picks the entry at this position. */
    static void menu(MainActivity main, int position) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT, false);
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rvSideMenu);
        menu.scrollToPosition(position);
        idle();
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The Videos screen's list (the toro Container). */
    static RecyclerView list(MainActivity main) {
        return (RecyclerView) fragment(main, "VideoListFragment").getView().findViewById(R.id.player_container);
    }

    /** Waits until the Videos list holds the titles in this order (rows on screen checked); returns the list. */
    static RecyclerView waitForTitles(final MainActivity main, final String... titles) {
        waitFor(() -> {
            RecyclerView list = list(main);
            if (list.getAdapter() == null || list.getAdapter().getItemCount() != titles.length) return false;
            if (titles.length > 0 && row(list, 0) == null) return false;
            for (int i = 0; i < titles.length; i++)
                if (row(list, i) != null && !rowText(list, i, R.id.tvVideoTitle).equals(titles[i])) return false;
            return true;
        });
        return list(main);
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The colour of the round icon left of a detail screen's count (0 when it is no such shape). */
    static int leftColor(Activity activity, int id) {
        Drawable icon = ((TextView) activity.findViewById(id)).getCompoundDrawables()[0];
        return icon instanceof GradientDrawable ? ((GradientDrawable) icon).getColor().getDefaultColor() : 0;
    }

    /** Taps a row and follows the app into the detail screen it starts; waits for the title. */
    static VideoDetailActivity openDetail(Activity from, View row, final String title) {
        row.performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        final VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tvVideoTitle).equals(title));
        return detail;
    }

    /** Signed out, Videos picked from the side menu, bob's video "Sunset" tapped: its detail screen. */
    static VideoDetailActivity signedOutDetail() {
        addVideo(addUser("bob", "secret12"), "Sunset");
        MainActivity main = launch();
        menu(main, 0);
        return openDetail(main, row(waitForTitles(main, "Sunset"), 0), "Sunset");
    }

    /** Opens the detail screen's "more" menu and picks an entry (llShare, llRating, llAbuse). */
    static void more(VideoDetailActivity detail, int entry) {
        click(detail, R.id.ivBtnMore);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        idle();
    }

    /** Whether the image view shows the bitmap of this drawable resource (as Picasso loads it). */
    static boolean shows(ImageView view, int drawable) {
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(view.getResources(), drawable));
    }
}
