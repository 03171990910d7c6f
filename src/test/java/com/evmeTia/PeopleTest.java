/*
 * Tests the People grid: two columns of everyone but the signed-in user, paging as the list
 * scrolls, search with its show-all reset and its no-match message, and leaving while a search
 * answer is held. searchBox taps the search button of the PeopleListFragment and fills the field.
 * search then sends the IME search action, which is what the tests treat as starting a query.
 * count reads the adapter's item count, so checks see loaded rows rather than only the children
 * laid out.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.evmeTia.activity.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** People lists the other users in a grid, pages on scroll, and searches (UserDetailTest opens a user). */
public class PeopleTest extends PeopleMenu {

    private static EditText searchBox(MainActivity main, String text) {
        // Views are looked up within the PeopleListFragment's own view, so the lookup stays on the
        // People screen.
        View screen = fragment(main, "PeopleListFragment").getView();
        screen.findViewById(R.id.ivBtnSearch).performClick();
        EditText box = screen.findViewById(R.id.etSearch);
        box.setText(text);
        return box;
    }

    private static void search(MainActivity main, String text) {
        searchBox(main, text).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void listsOthersInTwoColumns() {
        addUser("ann", "secret12");
        addUser("bob", "secret12");
        addUser("cid", "secret12");
        MainActivity main = signIn("ann", "secret12");
        RecyclerView list = people(main);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Ann is signed in, so only bob and cid appear.
        assertEquals(Arrays.asList("bob Name", "cid Name"), texts(list, R.id.tvName));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void pagesOnScrollAndShowAllStartsAgain() {
        addUser("ann", "secret12");
        for (int i = 1; i <= 12; i++) addUser("user" + i, "secret12");
        MainActivity main = signIn("ann", "secret12");
        final RecyclerView list = people(main);
        // With 13 users and pages of 10, the first page gives 10 minus ann, which is 9. The scroll
        // brings the remaining 3, for 12 in all.
        assertEquals(9, count(list)); // page 1 of 10 holds ann herself
        list.scrollBy(0, 10000);
        waitFor(() -> count(list) == 12 && list.getVisibility() == View.VISIBLE);
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000); // at the last page: no further request
        assertEquals(View.VISIBLE, list.getVisibility());

        search(main, "user"); // 12 matches: a first page of 10
        waitFor(() -> count(list) == 10 && list.getVisibility() == View.VISIBLE);
        // The show-all bar is visible after a search. Clicking it reloads from the first page, so
        // the count goes back to 9 instead of the 10 search results.
        View showAll = main.findViewById(R.id.llLayoutdefault);
        assertEquals(View.VISIBLE, showAll.getVisibility());
        showAll.performClick();
        waitFor(() -> list.getVisibility() == View.VISIBLE && count(list) > 0);
        assertEquals(9, count(list));
    }

    @Test
    public void searchListsMatchesOrShowsTheMessage() {
        addUser("ann", "secret12");
        addUser("bob", "secret12");
        addUser("cid", "secret12");
        addUser("bobby", "secret12");
        MainActivity main = signIn("ann", "secret12");
        final RecyclerView list = people(main);
        searchBox(main, "bob").onEditorAction(EditorInfo.IME_ACTION_DONE); // the soft keyboard's Done: no key event
        search(main, "bob");
        waitFor(() -> count(list) == 2 && list.getVisibility() == View.VISIBLE);
        idle();
        // "bob" matches bob and bobby only, not ann or cid.
        assertEquals(Arrays.asList("bob Name", "bobby Name"), texts(list, R.id.tvName));
        search(main, "zed");
        // "zed" matches no one, so the empty message shows instead of rows.
        waitForText(main, "No users found.");
    }

    @Test
    public void leavingWhileAPageIsOnItsWayKeepsTheApp() {
        addUser("ann", "secret12");
        addUser("bob", "secret12");
        MainActivity main = signIn("ann", "secret12");
        people(main);
        // The hold starts before the search, so the userlisting answer for "bob" stays back until
        // after the back press and the wait for the main screen.
        CountDownLatch gate = backend.hold("userlisting");
        search(main, "bob");
        main.onBackPressed();
        waitForLoaded(main);
        gate.countDown();
        answered(); // the held answer comes back to the gone screen
        assertEquals("Videos", text(main, R.id.tvTitle));
    }
}
