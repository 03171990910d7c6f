package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeTia.activity.MainActivity;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

import server.BackendServer;

/** Base of the job tests: the app runs against the backend replacement from stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The running backend replacement, or null when -Dbackend.url points the app at one started apart. */
    protected static BackendServer backend;

    /** A 4 x 2 red PNG: the thumbnail of every seeded video, a picked picture. */
    protected static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGP4z8AARwzIHABvqgf5gNwAKAAAAABJRU5ErkJggg==");

    static {
        if (System.getProperty("backend.url") == null) {
            try {
                backend = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("backend.url", backend.url());
        }
    }

    @Before
    public void resetBackend() {
        if (backend != null) backend.reset();
    }

    /** Each test gets its own Picasso (its singleton would outlive the test's application and loopers). */
    @Before
    public void freshPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Runs the main looper, with the clock, until the condition holds (10 s at most). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Lets answers just let through (of an endpoint the backend held) arrive and their callbacks run. */
    protected static void answered() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until a shown TextView in the activity reads text (for example the app's message banner). */
    protected static void waitForText(final Activity activity, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    protected static TextView findText(View view, String text) {
        return (TextView) first(view, v -> v instanceof TextView && !(v instanceof EditText)
                && ((TextView) v).getText().toString().equals(text));
    }

    /** The first shown view with this id (the app has a menu button in several headers). */
    protected static View shown(View view, int id) {
        return first(view, v -> v.getId() == id);
    }

    /** The first shown view, view itself or under it, that passes test. */
    private static View first(View view, Predicate<View> test) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (test.test(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), test);
                if (found != null) return found;
            }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of TextView id in view (a row, a screen). */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static MainActivity launch() {
        return start().get();
    }

    /** Launches the app, keeping the controller to drive MainActivity's life cycle. */
    protected static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        waitForVideos(controller.get());
        return controller;
    }

    /** When the Videos list is shown, waits until the backend's list has come (as a user sees it). */
    protected static void waitForVideos(final MainActivity main) {
        final Fragment videos = fragment(main, "VideoListFragment");
        if (videos == null) return;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) videos.getView().findViewById(R.id.player_container)).getAdapter() != null;
            }
        });
    }

    /** Waits until the screen shown has loaded from the backend (as a user sees it): no shimmer, on Videos its list. */
    protected static void waitForLoaded(final MainActivity main) {
        waitFor(() -> shown(main.getWindow().getDecorView(), R.id.shimmerViewContainer) == null);
        waitForVideos(main);
    }

    protected static Fragment fragment(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The Videos screen's list (the toro Container). */
    protected static RecyclerView list(MainActivity main) {
        return (RecyclerView) fragment(main, "VideoListFragment").getView().findViewById(R.id.player_container);
    }

    /** A user the backend knows, made the way sign-up makes one. */
    protected static String addUser(String userName, String password) {
        return backend.addUser(userName + " Name", userName, userName + "@example.com", BackendServer.sha512(password)).id;
    }

    /** Seeds a 12-second video of the owner; returns its id. */
    protected static String addVideo(String ownerId, String title) {
        return addVideo(ownerId, title, 12);
    }

    /** Seeds a video of the owner, this many seconds long; returns its id. */
    protected static String addVideo(String ownerId, String title, int seconds) {
        try {
            return backend.addVideo(ownerId, title, "About " + title, seconds, new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'}, PNG).id;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another client's request to the backend (e.g. someone else's like or favourite). */
    protected static void post(String endpoint, String... params) {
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

    /** Launches the app and signs in on its Sign in screen; returns once the Videos list shows. */
    protected static MainActivity signIn(String userName, String password) {
        return signInKept(userName, password).get();
    }

    /** Signs in like signIn, keeping the controller to drive MainActivity's life cycle. */
    protected static ActivityController<MainActivity> signInKept(String userName, String password) {
        ActivityController<MainActivity> controller = start();
        final MainActivity main = controller.get();
        type(main, R.id.etUserName, userName);
        type(main, R.id.password, password);
        click(main, R.id.btnSignIn);
        waitFor(() -> fragment(main, "VideoListFragment") != null);
        waitForVideos(main);
        return controller;
    }

    /**
     * Signed in as ann, on Profile: taps button (its My videos or Favourites count) while the endpoint's
     * answer is held, goes Back before it comes, then lets it come; returns the app.
     */
    protected static MainActivity leftBeforeTheAnswer(String endpoint, int button) {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        pick(main, main.getString(R.string.menu_profile));
        waitForText(main, "ann Name");
        CountDownLatch gate = backend.hold(endpoint);
        click(main, button);
        click(main, R.id.ivBtnBack);
        gate.countDown();
        answered();
        return main;
    }

    /** Opens the side menu with the shown menu button, once the screen has loaded; returns the entries' names. */
    protected static List<String> openMenu(MainActivity main) {
        waitForLoaded(main);
        shown(main.getWindow().getDecorView(), R.id.ivBtnMenu).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        settle(drawer, true);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView menu = main.findViewById(R.id.rvSideMenu);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++)
            names.add(text(entry(menu, i), R.id.tvName));
        return names;
    }

    /** Opens the side menu and taps the entry whose name reads label; returns once the screen picked has loaded. */
    protected static void pick(MainActivity main, String label) {
        int position = openMenu(main).indexOf(label);
        assertTrue("no menu entry " + label, position >= 0);
        entry((RecyclerView) main.findViewById(R.id.rvSideMenu), position).performClick();
        settle((DrawerLayout) main.findViewById(R.id.drawer_layout), false);
        waitForLoaded(main);
    }

    private static View entry(RecyclerView menu, int position) {
        menu.scrollToPosition(position);
        idle();
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Runs the drawer's slide as drawn frames would (Robolectric draws none) until it is open, or shut. */
    private static void settle(DrawerLayout drawer, boolean open) {
        for (int i = 0; i < 20; i++) {
            idle();
            drawer.computeScroll();
            if (drawer.isDrawerOpen(GravityCompat.START) == open && drawer.isDrawerVisible(GravityCompat.START) == open)
                return;
        }
    }

    /** Follows the app into the activity it started last; returns its controller. */
    protected static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> next = Robolectric.buildActivity(type, intent).setup();
        idle();
        return next;
    }

    /** The list's row at this adapter position, or null while it is not laid out. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Waits until a shown row of the list has TextView textId reading text, and returns the row. */
    protected static View row(final RecyclerView list, final int textId, final String text) {
        final View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(textId);
                if (view != null && view.isShown() && view.getText().toString().equals(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The texts of TextView textId in the list's shown rows, in order. */
    protected static List<String> texts(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i), textId));
        return out;
    }
}
