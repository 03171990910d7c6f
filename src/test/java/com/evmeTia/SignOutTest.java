/*
 * Opens Sign out from the side menu and answers the confirmation dialog. No keeps the activity and
 * the stored user id. Yes clears the user id and name from Prefs and restarts MainActivity, which
 * then opens on Sign in.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.activity.MainActivity;
import com.evmeTia.fragment.LoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Sign out from the side menu. */
public class SignOutTest extends AccountTest {

    /**
     * Checks the dialog's question before pressing the button, so a wrong dialog fails here rather
     * than after the click.
     */
    private static void answer(MainActivity main, int button) {
        pick(main, "Sign out");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to sign out?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Idling lets the click's handler run before the caller reads Prefs or the activity state.
        idle();
    }

    @Test
    public void noStaysSignedInAndYesRestartsOnSignIn() {
        String id = addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        answer(main, DialogInterface.BUTTON_NEGATIVE);
        // After No, the activity must not be finishing, which shows that no restart was started.
        assertFalse(main.isFinishing());
        assertEquals(id, Prefs.getString("user_id", ""));

        answer(main, DialogInterface.BUTTON_POSITIVE);
        assertEquals("", Prefs.getString("user_id", ""));
        assertEquals("", Prefs.getString("user_name", ""));
        assertTrue(main.isFinishing());
        // The restarted MainActivity must open on LoginFragment with the "Sign in" title, because
        // no user id remains.
        MainActivity again = follow(main, MainActivity.class).get();
        assertTrue(screen(again) instanceof LoginFragment);
        assertEquals("Sign in", text(again, R.id.tvTitle));
    }
}
