/*
 * Tests the More Apps screen reached from the side menu: its list of other apps, a row's store
 * link, the share button, and a back press while the list is still loading. The private more
 * helper picks the menu entry, waits for a filled list, then drains pending work, so each test
 * starts from rows that can be read. The tests rely on PeopleMenu's viewed to read the last
 * started view intent, and on browserOnly to make only https views resolvable.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeTia.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** More lists the backend's other Android apps, opens their store page and shares this app. */
public class MoreAppsTest extends PeopleMenu {

    private static RecyclerView more(MainActivity main) {
        pick(main, "More Apps");
        final RecyclerView list = main.findViewById(R.id.rvMoreApp);
        // Both conditions are needed: a list that is visible but still empty would let texts or
        // row see no rows at all.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        idle();
        return list;
    }

    @Test
    public void listsOtherAndroidAppsOpensTheStoreAndShares() {
        MainActivity main = launch();
        pick(main, "Videos"); // its own header hides the main one, which More shows again
        RecyclerView list = more(main);
        // apps.json also holds this app (its package) and an app of type 1
        assertEquals(Arrays.asList("Photo Frames", "Daily Notes"), texts(list, R.id.tvAppTitle));
        row(list, R.id.tvAppTitle, "Daily Notes").performClick();
        viewed(main, "market://details?id=com.example.dailynotes");

        assertTrue(main.findViewById(R.id.ivBtnShare).isShown());
        click(main, R.id.ivBtnShare);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the share text is checked, so any words before the link are free; what
        // matters is that it ends in this app's own store page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.evmeTia"));
    }

    @Test
    public void withoutStoreAppOpensTheWebPage() throws Exception {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        browserOnly();
        row(more(main), R.id.tvAppTitle, "Photo Frames").performClick();
        viewed(main, "https://play.google.com/store/apps/details?id=com.example.photoframes");
    }

    @Test
    public void leavingBeforeTheListComesKeepsTheApp() {
        MainActivity main = launch();
        // The gate is counted down only after onBackPressed, so the our_app answer reaches a
        // screen that has already been left; the title back at "Videos" shows the app carried on.
        CountDownLatch gate = backend.hold("our_app");
        // The menu row is clicked by its adapter position, found by name in openMenu's list,
        // instead of through more, whose wait for a filled list could not end while the answer is
        // held.
        int more = openMenu(main).indexOf("More Apps");
        ((RecyclerView) main.findViewById(R.id.rvSideMenu)).findViewHolderForAdapterPosition(more).itemView.performClick();
        idle();
        main.onBackPressed();
        idle();
        gate.countDown();
        answered(); // the held answer comes back to the gone screen
        assertEquals("Videos", text(main, R.id.tvTitle));
    }
}
