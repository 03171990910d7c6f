/*
 * Checks the forgot-password screen opened from the sign-in screen. A registered email gets the
 * backend's confirmation and the field is cleared; an empty, malformed, unknown or dropped request
 * each shows its own message.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.authentication.ForgotPasswordActivity;

import org.junit.Test;

/** Forgot password, from "Forgot password" on the Sign in screen. */
public class ForgotPasswordTest extends AccountTest {

    /**
     * Launched without signing in, so the sign-in screen with its forgot link is shown.
     */
    private static ForgotPasswordActivity open() {
        MainActivity main = launch();
        click(main, R.id.tvForgotPassword);
        return follow(main, ForgotPasswordActivity.class).get();
    }

    @Test
    public void theBackendAnswersWithItsMessage() {
        addUser("ann", "secret12");
        ForgotPasswordActivity forgot = open();
        submit(forgot, R.id.btnSubmit, R.id.email, "ann@example.com", "Password reset instructions have been sent to ann@example.com.");
        // After success the email field is emptied.
        assertEquals("", text(forgot, R.id.email));
    }

    @Test
    public void emptyInvalidAndUnknownEmails() {
        addUser("ann", "secret12");
        ForgotPasswordActivity forgot = open();
        submit(forgot, R.id.btnSubmit, R.id.email, "", "Please enter your e-mail address.");
        // ann.example.com has no @, so it fails the format check before any request is sent.
        submit(forgot, R.id.btnSubmit, R.id.email, "ann.example.com", "Please enter a valid e-mail address.");
        submit(forgot, R.id.btnSubmit, R.id.email, "bob@example.com", "No account is registered with this e-mail address.");
        // The backend refuses the unknown email, and the field keeps its text.
        assertEquals("bob@example.com", text(forgot, R.id.email));
        // Naming forgotpassword in dropped makes the backend fail the request, which the screen
        // reports as a lost connection.
        backend.dropped.add("forgotpassword");
        submit(forgot, R.id.btnSubmit, R.id.email, "ann@example.com", "No internet connection. Please try again.");
    }
}
