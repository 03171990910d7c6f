package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evmeTia.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Helpers shared by the player and video-posting job tests. */
public abstract class PlayerAppTest extends AppTest {

    /** A video the backend holds, uploaded by ownerId; returns its id. */
    protected static String addVideo(String ownerId, String title, int seconds) {
        try {
            return backend.addVideo(ownerId, title, title + " text", seconds, ("video " + title).getBytes(),
                    new byte[]{(byte) 0x89, 'P', 'N', 'G', 0}).id;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the side menu with the menu button shown and picks the entry with that label. */
    protected static void menu(MainActivity main, String label) {
        shown(main.getWindow().getDecorView(), R.id.ivBtnMenu).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        RecyclerView entries = main.findViewById(R.id.rvSideMenu);
        for (int i = 0; i < entries.getAdapter().getItemCount(); i++) {
            entries.scrollToPosition(i);
            idle();
            View entry = entries.findViewHolderForAdapterPosition(i).itemView;
            if (findText(entry, label) != null) {
                entry.performClick();
                settle(drawer);
                return;
            }
        }
        fail("no menu entry " + label);
    }

    /** Runs the drawer's slide as drawn frames would (the host draws none). */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 10; i++) {
            idle();
            drawer.computeScroll();
        }
    }

    /** The first shown view with that id. */
    protected static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits until a row of the list shows text, and returns the row. */
    protected static View row(final RecyclerView list, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(list, text) != null;
            }
        });
        View view = findText(list, text);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /** Follows the app into the activity it started last. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        idle();
        return next;
    }

    /** A single tap on the view, confirmed once the double-tap time is over. */
    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
