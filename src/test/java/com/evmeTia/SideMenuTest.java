/*
 * Checks the side menu's entries before and after sign-in, the screen each entry opens, and that
 * Back returns to Videos. It also checks that a pick does nothing while offline, and that only the
 * selected row is highlighted. Entries are opened through the shared pick and openMenu helpers,
 * and the current screen is read with screen(main).
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.fragment.FavouriteFragment;
import com.evmeTia.fragment.LoginFragment;
import com.evmeTia.fragment.MoreFragment;
import com.evmeTia.fragment.MyVideoFragment;
import com.evmeTia.fragment.PeopleListFragment;
import com.evmeTia.fragment.PostVideoFragment;
import com.evmeTia.fragment.ProfileFragment;
import com.evmeTia.fragment.SettingFragment;
import com.evmeTia.fragment.VideoListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The side menu. */
public class SideMenuTest extends AccountTest {

    @Test
    public void entriesFollowTheLoginState() {
        addUser("ann", "secret12");
        givePicture("ann");
        MainActivity main = launch();
        // Signed out, the menu has six entries; the account entries are missing and the last entry
        // reads Sign in.
        assertEquals(Arrays.asList("Videos", "Post Video", "People", "Rate Us", "More Apps", "Sign in"), openMenu(main));
        // The profile header stays INVISIBLE rather than GONE, so it keeps its space in the
        // drawer.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.llProfileView).getVisibility());

        // the menu is built again on each opening
        pick(main, "Sign in");
        type(main, R.id.etUserName, "ann");
        type(main, R.id.password, "secret12");
        click(main, R.id.btnSignIn);
        // Signing in through the form, not the signIn helper, checks that the menu is rebuilt from
        // the new state on its next opening.
        waitFor(() -> screen(main) instanceof VideoListFragment);
        assertEquals(Arrays.asList("Videos", "Post Video", "My Videos", "Favourites", "People", "Profile",
                "Settings", "Rate Us", "More Apps", "Sign out"), openMenu(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llProfileView).getVisibility());
        assertEquals("ann", text(main, R.id.tvName));
        // the picture from the backend replaces the placeholder
        waitFor(() -> loaded(main, R.id.ivProfileImage));
    }

    @Test
    public void eachEntryOpensItsScreenAndBackReturnsToVideos() {
        MainActivity out = launch();
        check(out, "Videos", VideoListFragment.class);
        check(out, "Post Video", LoginFragment.class);
        check(out, "People", PeopleListFragment.class);
        // Rate Us leaves an external intent behind and keeps Videos as the current screen, so the
        // check expects VideoListFragment.
        check(out, "Rate Us", VideoListFragment.class);
        check(out, "More Apps", MoreFragment.class);
        check(out, "Sign in", LoginFragment.class);

        addUser("ann", "secret12");
        MainActivity in = signIn("ann", "secret12");
        check(in, "Videos", VideoListFragment.class);
        check(in, "Post Video", PostVideoFragment.class);
        check(in, "My Videos", MyVideoFragment.class);
        check(in, "Favourites", FavouriteFragment.class);
        check(in, "People", PeopleListFragment.class);
        check(in, "Profile", ProfileFragment.class);
        check(in, "Settings", SettingFragment.class);
        check(in, "Rate Us", VideoListFragment.class);
        check(in, "More Apps", MoreFragment.class);
        // Sign out only opens its confirmation dialog, so the screen stays on Videos and the
        // dialog must still be showing.
        check(in, "Sign out", VideoListFragment.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks the entry, checks the screen it opens, then (but from Videos) Back: Videos again. */
    private static void check(MainActivity main, String entry, Class<?> screen) {
        pick(main, entry);
        // The entry name is the assertion message, so a failure names the entry that opened the
        // wrong screen.
        assertEquals(entry, screen, screen(main).getClass());
        // Videos is already the home screen, so there is no Back step to check for it.
        if (entry.equals("Videos")) return;
        main.onBackPressed();
        idle();
        assertEquals(VideoListFragment.class, screen(main).getClass());
        // The toolbar title must also switch back, not just the fragment.
        assertEquals("Videos", text(main, R.id.tvTitle));
    }

    @Test
    public void withoutConnectionAPickDoesNothing() {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the pick is expected to be ignored, so both the screen and the
        // title stay on Videos.
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(main, "People");
        assertEquals(VideoListFragment.class, screen(main).getClass());
        assertEquals("Videos", text(main, R.id.tvTitle));
    }

    @Test
    public void onlyTheSelectedEntryIsHighlighted() {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        // opening scrolls through the entries, so the rows' views are used again for others
        List<String> names = openMenu(main);
        RecyclerView menu = main.findViewById(R.id.rvSideMenu);
        // White is the highlight colour of a selected row's name; the row's icon also gets a
        // colour filter.
        int white = main.getColor(R.color.white);
        for (int i = 0; i < names.size(); i++) {
            // Scrolling to each position before the lookup makes sure its holder is bound, because
            // findViewHolderForAdapterPosition returns null for rows that are off screen.
            menu.scrollToPosition(i);
            idle();
            View entry = menu.findViewHolderForAdapterPosition(i).itemView;
            // Only position 0 (Videos, the screen shown after sign-in) may have white text and a
            // tinted icon. Any reused view still highlighted from another row fails here.
            assertEquals(names.get(i), i == 0, ((TextView) entry.findViewById(R.id.tvName)).getCurrentTextColor() == white);
            assertEquals(names.get(i), i == 0, ((ImageView) entry.findViewById(R.id.ivMenu)).getColorFilter() != null);
        }
    }
}
