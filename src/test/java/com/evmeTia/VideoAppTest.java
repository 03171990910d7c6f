package com.evmeTia;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.VideoDetailActivity;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the video job tests: the Videos list's titles, the detail screen. */
public abstract class VideoAppTest extends AppTest {

    /** Waits until the Videos list holds the titles in this order (rows on screen checked); returns the list. */
    static RecyclerView waitForTitles(final MainActivity main, final String... titles) {
        waitFor(() -> {
            RecyclerView list = list(main);
            if (list.getAdapter() == null || list.getAdapter().getItemCount() != titles.length) return false;
            if (titles.length > 0 && row(list, 0) == null) return false;
            for (int i = 0; i < titles.length; i++)
                if (row(list, i) != null && !text(row(list, i), R.id.tvVideoTitle).equals(titles[i])) return false;
            return true;
        });
        return list(main);
    }

    /** Whether the icon left of a detail screen's count is the drawable. */
    static boolean leftIs(Activity activity, int id, int drawable) {
        return ((TextView) activity.findViewById(id)).getCompoundDrawables()[0].getConstantState()
                == activity.getDrawable(drawable).getConstantState();
    }

    /** Waits until the Videos list holds the titles, taps the first and follows into its detail screen; waits for its title. */
    static VideoDetailActivity openDetail(MainActivity main, final String... titles) {
        row(waitForTitles(main, titles), 0).performClick();
        final VideoDetailActivity detail = follow(main, VideoDetailActivity.class).get();
        waitFor(() -> text(detail, R.id.tvVideoTitle).equals(titles[0]));
        return detail;
    }

    /** Signed out, Videos picked from the side menu, bob's video "Sunset" tapped: its detail screen. */
    static VideoDetailActivity signedOutDetail() {
        addVideo(addUser("bob", "secret12"), "Sunset");
        MainActivity main = launch();
        pick(main, "Videos");
        return openDetail(main, "Sunset");
    }

    /** Signed in as ann, Videos shown, bob's video "Sunset" tapped: its detail screen. */
    static VideoDetailActivity signedInDetail() {
        addUser("ann", "secret12");
        addVideo(addUser("bob", "secret12"), "Sunset");
        return openDetail(signIn("ann", "secret12"), "Sunset");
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
