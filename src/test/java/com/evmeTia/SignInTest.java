/*
 * Signs in through the form and expects the user id and name in Prefs and the Videos screen after
 * the backend accepts the password. Missing fields get their own message, and a wrong password
 * keeps the Login screen and stores no user id.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;

import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.activity.MainActivity;
import com.evmeTia.fragment.LoginFragment;
import com.evmeTia.fragment.VideoListFragment;

import org.junit.Test;

import server.BackendServer;

/** Sign in. */
public class SignInTest extends AccountTest {

    @Test
    public void signInSendsTheHashStoresTheUserAndShowsVideos() {
        // the backend keeps only the SHA-512 of the password and compares what the app sends with it
        String id = addUser("ann", "secret12");
        MainActivity main = launch();
        type(main, R.id.etUserName, "ann");
        type(main, R.id.password, "secret12");
        click(main, R.id.btnSignIn);
        waitFor(() -> screen(main) instanceof VideoListFragment);
        // The id returned by addUser must be the one stored, so the signed-in user is the one the
        // backend created.
        assertEquals(id, Prefs.getString("user_id", ""));
        assertEquals("ann", Prefs.getString("user_name", ""));
        assertEquals("Videos", text(main, R.id.tvTitle));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordGetAMessage() {
        addUser("ann", "secret12");
        MainActivity main = launch();
        // The fields are checked in order, so with both empty only the user-name message shows.
        click(main, R.id.btnSignIn);
        waitForText(main, "Please enter your user name.");
        type(main, R.id.etUserName, "ann");
        click(main, R.id.btnSignIn);
        waitForText(main, "Please enter your password.");
        // Typing the hash itself fails, because the app hashes what is typed: the backend then
        // compares sha512(sha512("secret12")) with the stored sha512("secret12").
        type(main, R.id.password, BackendServer.sha512("secret12"));
        click(main, R.id.btnSignIn);
        waitForText(main, "Invalid user name or password.");
        assertEquals(LoginFragment.class, screen(main).getClass());
        // A failed sign-in must leave the stored user id at its empty default.
        assertEquals("", Prefs.getString("user_id", ""));
    }
}
