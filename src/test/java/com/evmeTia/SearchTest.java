/*
 * Runs searches on the Videos screen through its search bar. The results are checked by their
 * shown titles, and the default row must bring the full list back. A search with no match shows
 * the backend's message and an empty list. A search made offline must leave the current list in
 * place without the loading placeholder.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evmeTia.activity.MainActivity;

import org.junit.Test;

/** Search from the Videos screen; the default row brings the full list back. */
public class SearchTest extends VideoAppTest {

    @Test
    public void searchListsMatchesAndTheDefaultRowReloadsAll() {
        String ann = addUser("ann", "secret12");
        addVideo(ann, "Sunset at sea");
        addVideo(ann, "Beach day");
        addVideo(ann, "City sunset");
        MainActivity main = signIn("ann", "secret12");
        // The list shows the videos in reverse order of adding, so the last added, City sunset,
        // comes first.
        waitForTitles(main, "City sunset", "Beach day", "Sunset at sea");
        View screen = search(main, "sunset");
        // Worked match: "sunset" finds "Sunset at sea" and "City sunset" whatever the case, and
        // leaves out "Beach day".
        waitForTitles(main, "City sunset", "Sunset at sea");
        // The default row only becomes visible once a search result is on screen; tapping it is
        // what restores the full list.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvLayoutdefault).getVisibility());

        screen.findViewById(R.id.tvLayoutdefault).performClick();
        waitForTitles(main, "City sunset", "Beach day", "Sunset at sea");
    }

    @Test
    public void noMatchShowsTheBackendsMessage() {
        addVideo(addUser("ann", "secret12"), "Sunset");
        MainActivity main = signIn("ann", "secret12");
        waitForTitles(main, "Sunset");
        search(main, "volcano");
        waitForText(main, "No videos match your search.");
        // With no arguments, waitForTitles expects the list to end up with no rows at all.
        waitForTitles(main);
    }

    @Test
    public void offlineSearchKeepsTheListShown() {
        addVideo(addUser("ann", "secret12"), "Sunset");
        MainActivity main = signIn("ann", "secret12");
        waitForTitles(main, "Sunset");
        // Clearing the shadow's active network makes the app's connectivity check see no
        // connection from here on.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(main, "sunset");
        idle();
        // Neither the shimmer placeholder nor a hidden list may appear, so the offline search must
        // not start a load.
        assertNull(shown(main.getWindow().getDecorView(), R.id.shimmerViewContainer));
        assertEquals(View.VISIBLE, list(main).getVisibility());
    }

    /** Search button, text, search key on the Videos screen; returns the screen. */
    private static View search(MainActivity main, String text) {
        // The Videos screen is found by its fragment tag, and the search controls are looked up
        // inside that fragment's view only.
        View screen = fragment(main, "VideoListFragment").getView();
        screen.findViewById(R.id.ivBtnSearch).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llSearch).getVisibility());
        EditText box = screen.findViewById(R.id.etSearch);
        box.setText(text);
        // Firing IME_ACTION_SEARCH on the box runs the screen's editor-action handler, just like
        // the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen;
    }
}
