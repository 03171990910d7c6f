/*
 * Checks deleting a video from the Videos list. The delete icon shows only on the signed-in user's
 * own row, and the video leaves the backend only after the dialog's positive button is pressed.
 * The expected titles put ann's Sunset, added last, at row 0 and bob's Beach at row 1.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeTia.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Delete one's own video from its row; other people's rows offer no delete. */
public class DeleteVideoTest extends VideoAppTest {

    @Test
    public void deleteOwnVideoOnlyAfterYes() {
        String ann = addUser("ann", "secret12");
        addVideo(addUser("bob", "secret12"), "Beach");
        String sunset = addVideo(ann, "Sunset");
        MainActivity main = signIn("ann", "secret12");
        RecyclerView list = waitForTitles(main, "Sunset", "Beach");
        // Bob's video at row 1 offers no delete icon to ann.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ivdeletevideo).getVisibility());

        row(list, 0).findViewById(R.id.ivdeletevideo).performClick();
        // The negative button is tried first: after idle, the video must still be on the backend.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNotNull(backend.video(sunset));

        row(list, 0).findViewById(R.id.ivdeletevideo).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message must match the string resource exactly.
        assertEquals(main.getString(R.string.are_you_sure_you_want_to_delete_this_video),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(main, "The video has been deleted.");
        assertNull(backend.video(sunset));
        // After the deletion the list shows only Beach.
        waitForTitles(main, "Beach");
    }
}
