package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.fragment.VideoListFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import server.Store;

/** Helpers of the account job tests: the side menu, the screen shown, the screens the app starts. */
public abstract class AccountTest extends AppTest {
    /** A 4 x 2 red PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGP4z8AARwzIHABvqgf5gNwAKAAAAABJRU5ErkJggg==");

    /** Gives the backend's user a profile picture file (the thumbnail of a video of theirs). */
    static String givePicture(String userName) throws Exception {
        Store.User user = backend.findUser(userName);
        return user.picture = backend.addVideo(user.id, "Mine", "Mine", 5, new byte[]{1}, PNG).thumb;
    }

    /** The shown view with this id (the app has a menu button in several headers). */
    static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        return null;
    }

    /** Whether Picasso has put a loaded image into the view (a placeholder is not one). */
    static boolean loaded(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    /** Draws the screen frame by frame for a second, so that the drawer's animations run. */
    static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Opens the side menu with the shown menu button and returns the entries' names. */
    static List<String> openMenu(MainActivity main) {
        shown(main.getWindow().getDecorView(), R.id.ivBtnMenu).performClick();
        frames(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        RecyclerView menu = main.findViewById(R.id.rvSideMenu);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(menu, i).findViewById(R.id.tvName)).getText().toString());
        return names;
    }

    private static View row(RecyclerView menu, int position) {
        menu.scrollToPosition(position);
        idle();
        return menu.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the side menu and picks the entry named name. */
    static void pick(MainActivity main, String name) {
        int position = openMenu(main).indexOf(name);
        row((RecyclerView) main.findViewById(R.id.rvSideMenu), position).performClick();
        frames(main);
    }

    /** Types value into field, presses button and waits for message. */
    static void submit(Activity activity, int button, int field, String value, String message) {
        type(activity, field, value);
        click(activity, button);
        waitForText(activity, message);
    }

    /** Signs in like AppTest.signIn, keeping the controller to drive MainActivity's life cycle. */
    static ActivityController<MainActivity> signInKept(String userName, String password) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        type(main, R.id.etUserName, userName);
        type(main, R.id.password, password);
        click(main, R.id.btnSignIn);
        waitFor(() -> screen(main) instanceof VideoListFragment);
        return controller;
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Follows the app into the activity it started last. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return next;
    }
}
