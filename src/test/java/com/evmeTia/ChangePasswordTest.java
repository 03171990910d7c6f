/*
 * Drives the change-password screen, reached from Settings, against the test backend and checks
 * both what the backend stores and what the screen shows. open creates ann with a known password,
 * signs her in and follows the Settings entry to the screen, so every test starts from the same
 * stored password. The tests cover a successful change, the order in which the screen's checks
 * fire, and a request the backend drops.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.authentication.ChangePasswordActivity;

import org.junit.Test;

import server.BackendServer;

/** Change password, from Settings. */
public class ChangePasswordTest extends AccountTest {

    /**
     * The user is added before signing in, so later asserts can compare against the hash of
     * secret12.
     */
    private static ChangePasswordActivity open() {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        pick(main, "Settings");
        click(main, R.id.llChangePassword);
        return follow(main, ChangePasswordActivity.class).get();
    }

    @Test
    public void theBackendChecksTheOldPasswordAndStoresTheNew() {
        ChangePasswordActivity change = open();
        type(change, R.id.oldpassword, "secret12");
        type(change, R.id.newpassword, "newpass34");
        submit(change, R.id.btnReset, R.id.confirmnewpassword, "newpass34", "Your password has been changed.");
        // The backend keeps a SHA-512 hash rather than the text, so the stored value is compared
        // with the hash of the new password.
        assertEquals(BackendServer.sha512("newpass34"), backend.findUser("ann").password);
        // After a successful change all three fields are emptied.
        assertEquals("", text(change, R.id.oldpassword));
        assertEquals("", text(change, R.id.newpassword));
        assertEquals("", text(change, R.id.confirmnewpassword));
    }

    @Test
    public void eachFieldAndTheOldPasswordAreChecked() {
        ChangePasswordActivity change = open();
        int reset = R.id.btnReset;
        // Each submit fills in one more field than the call before it, so the first rule still
        // unmet is the one that fires. The order of these lines therefore pins the screen's order
        // of checks, which ends with the backend refusing the wrong old password.
        submit(change, reset, R.id.oldpassword, "", "Please enter your old password.");
        submit(change, reset, R.id.oldpassword, "wrongpass1", "Please enter a new password.");
        // new34 has five characters, under the seven-character minimum, and newpassword has no
        // digit, so it fails the next rule instead.
        submit(change, reset, R.id.newpassword, "new34", "The password must be at least 7 characters long.");
        submit(change, reset, R.id.newpassword, "newpassword", "The password must contain letters and digits and no spaces.");
        submit(change, reset, R.id.newpassword, "newpass34", "Please confirm the password.");
        submit(change, reset, R.id.confirmnewpassword, "new pass34", "The confirm password must contain letters and digits and no spaces.");
        submit(change, reset, R.id.confirmnewpassword, "newpass35", "The passwords do not match.");
        submit(change, reset, R.id.confirmnewpassword, "newpass34", "Your old password is incorrect.");
        // After the wrong old password is refused, the stored hash is still that of secret12, and
        // unlike on success the old password field keeps its text.
        assertEquals(BackendServer.sha512("secret12"), backend.findUser("ann").password);
        assertEquals("wrongpass1", text(change, R.id.oldpassword));
    }

    @Test
    public void aFailedRequestShowsTheMessage() {
        ChangePasswordActivity change = open();
        // Naming the request in dropped makes the backend fail that call, and the screen reports
        // the failure as a lost connection.
        backend.dropped.add("changePassword");
        type(change, R.id.oldpassword, "secret12");
        type(change, R.id.newpassword, "newpass34");
        submit(change, R.id.btnReset, R.id.confirmnewpassword, "newpass34", "No internet connection. Please try again.");
        // On a failed request the typed fields stay filled.
        assertEquals("newpass34", text(change, R.id.newpassword));
    }
}
