package com.evmeTia;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.evmeTia.activity.MainActivity;

import server.Store;

/** Helpers of the account job tests: pictures, forms, the screen shown. */
public abstract class AccountTest extends AppTest {

    /** Gives the backend's user a profile picture file (the thumbnail of a video of theirs). */
    static String givePicture(String userName) {
        Store.User user = backend.findUser(userName);
        return user.picture = backend.video(addVideo(user.id, "Mine", 5)).thumb;
    }

    /** Whether Picasso has put a loaded image into the view (a placeholder is not one). */
    static boolean loaded(Activity activity, int id) {
        ImageView view = activity.findViewById(id);
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    /** Types value into field, presses button and waits for message. */
    static void submit(Activity activity, int button, int field, String value, String message) {
        type(activity, field, value);
        click(activity, button);
        waitForText(activity, message);
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }
}
