/*
 * Opens SignUpActivity from the Sign in screen and registers bob, then checks that the backend
 * stores his full name, e-mail and the SHA-512 of his password. It then signs in with the new
 * account. A second test walks the form's checks one field at a time, then the backend's
 * taken-name answer, then a dropped registration request.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.activity.MainActivity;
import com.evmeTia.authentication.SignUpActivity;
import com.evmeTia.fragment.VideoListFragment;

import org.junit.Test;

import server.BackendServer;
import server.Store;

/** Sign up, from "Sign up" on the Sign in screen. */
public class SignUpTest extends AccountTest {

    @Test
    public void signUpMakesTheAccountAndSignInWorksWithIt() {
        MainActivity main = launch();
        click(main, R.id.tvSignUp);
        // The sign-up screen is a separate activity, started from MainActivity and picked up with
        // follow.
        SignUpActivity up = follow(main, SignUpActivity.class).get();
        type(up, R.id.fullname, "Bob Brown");
        type(up, R.id.username, "bob");
        type(up, R.id.email, "bob@example.com");
        type(up, R.id.password, "secret12");
        type(up, R.id.confirmpassword, "secret12");
        click(up, R.id.btnSignUp);
        // The success message is read from MainActivity, and SignUpActivity finishes, which sends
        // the user back to the Sign in form.
        waitForText(main, "Registration successful. Please sign in.");
        assertTrue(up.isFinishing());
        Store.User bob = backend.findUser("bob");
        assertEquals("Bob Brown", bob.fullName);
        assertEquals("bob@example.com", bob.email);
        // The backend must hold the hash of the password, never the typed text.
        assertEquals(BackendServer.sha512("secret12"), bob.password);

        type(main, R.id.etUserName, "bob");
        type(main, R.id.password, "secret12");
        click(main, R.id.btnSignIn);
        waitFor(() -> screen(main) instanceof VideoListFragment);
        assertEquals(bob.id, Prefs.getString("user_id", ""));
    }

    @Test
    public void eachFieldIsChecked() {
        addUser("bob", "secret12");
        MainActivity main = launch();
        click(main, R.id.tvSignUp);
        SignUpActivity up = follow(main, SignUpActivity.class).get();
        // Each submit sets one field and expects the message of the next failing check. So the
        // messages below also fix the order of the checks: full name, user name, e-mail, e-mail
        // format, password, length, content, confirmation, match.
        submit(up, R.id.btnSignUp, R.id.confirmpassword, "", "Please enter your full name.");
        submit(up, R.id.btnSignUp, R.id.fullname, "Bob Brown", "Please enter your user name.");
        submit(up, R.id.btnSignUp, R.id.username, "bob", "Please enter your e-mail address.");
        submit(up, R.id.btnSignUp, R.id.email, "bob@example", "Please enter a valid e-mail address.");
        submit(up, R.id.btnSignUp, R.id.email, "bob@brown.example", "Please enter your password.");
        // "sec12" is 5 characters, under the minimum of 7.
        submit(up, R.id.btnSignUp, R.id.password, "sec12", "The password must be at least 7 characters long.");
        // "secretly" has 8 characters but no digit, so it fails the letters-and-digits rule.
        submit(up, R.id.btnSignUp, R.id.password, "secretly", "The password must contain letters and digits and no spaces.");
        submit(up, R.id.btnSignUp, R.id.password, "secret12", "Please confirm the password.");
        submit(up, R.id.btnSignUp, R.id.confirmpassword, "secret21", "The passwords do not match.");
        // the backend's own check: the user name is taken
        submit(up, R.id.btnSignUp, R.id.confirmpassword, "secret12", "This user name is already taken.");
        // The refused registration must not create any account, and the screen must stay open for
        // another try.
        assertNull(backend.findUser("bob@brown.example"));
        assertFalse(up.isFinishing());
        backend.dropped.add("registration");
        // With registration listed in dropped, the new name "bobby" still gets no account, and the
        // app shows its no-connection text.
        submit(up, R.id.btnSignUp, R.id.username, "bobby", "No internet connection. Please try again.");
        assertNull(backend.findUser("bobby"));
    }
}
