package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeTia.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;

/** Helpers of the People, user detail, More apps and Rate us tests: People's grid, the store's intents. */
abstract class PeopleMenu extends AppTest {

    /** Picks People in the side menu; returns its grid once the backend's first page shows. */
    static RecyclerView people(MainActivity main) {
        pick(main, "People");
        final RecyclerView list = main.findViewById(R.id.rvPeoples);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        idle();
        return list;
    }

    /** No store app is installed, only a browser: unresolvable intents now throw. */
    static void browserOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    /** The intent the app started last, a view of uri. */
    static void viewed(Activity from, String uri) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(uri, next.getDataString());
    }
}
