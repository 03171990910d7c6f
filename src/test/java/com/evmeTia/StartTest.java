/*
 * The start screen depends on the stored login: with no user, launch opens LoginFragment under the
 * Sign in title, and with a stored user id it opens VideoListFragment.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.ConstantData.Prefs;

import org.junit.Test;

/** The start screen follows the login state. */
public class StartTest extends AppTest {

    @Test
    public void signedOutStartsOnSignIn() {
        MainActivity main = launch();
        assertNotNull(fragment(main, "LoginFragment"));
        assertEquals(main.getString(R.string.sign_in), text(main, R.id.tvTitle));
    }

    @Test
    public void signedInStartsOnVideos() {
        addUser("ann", "secret12");
        // Finishing the signed-in activity leaves the stored user id in Prefs, which the next
        // launch reads.
        signIn("ann", "secret12").finish();
        MainActivity again = launch();
        assertNotNull(fragment(again, "VideoListFragment"));
        assertEquals(backend.findUser("ann").id, Prefs.getString("user_id", ""));
    }
}
