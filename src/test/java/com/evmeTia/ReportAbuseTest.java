/*
 * Reports a video from the detail screen's "more" menu. The confirmation dialog must show the
 * abuse text from resources, and after Yes the backend must hold the report for ann and this
 * video. Being signed out, and a dropped abuse_video request, each end in a message instead.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Report a video as abusive from the detail screen's "more" menu. */
public class ReportAbuseTest extends VideoAppTest {

    @Test
    public void reportAfterYesIsRecorded() {
        String ann = addUser("ann", "secret12");
        String sunset = addVideo(addUser("bob", "secret12"), "Sunset");
        MainActivity main = signIn("ann", "secret12");
        VideoDetailActivity detail = openDetail(main, "Sunset");
        more(detail, R.id.llAbuse);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message view is looked up by the platform id android.R.id.message, because
        // AlertDialog places setMessage text there.
        assertEquals(detail.getString(R.string.abuse_msg),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(detail, "Thank you. The video has been reported.");
        // The report is keyed by the signed-in user and the video, so ann's id and Sunset's id
        // must both match.
        assertTrue(backend.reported(ann, sunset));
    }

    @Test
    public void signedOutReportShowsTheMessage() {
        VideoDetailActivity detail = signedOutDetail();
        more(detail, R.id.llAbuse);
        waitForText(detail, "Please sign in first.");
    }

    @Test
    public void aFailedReportShowsTheMessage() {
        VideoDetailActivity detail = signedInDetail();
        // Listing abuse_video in dropped makes the report request fail after Yes, so the app
        // should show the no-connection text.
        backend.dropped.add("abuse_video");
        more(detail, R.id.llAbuse);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(detail, "No internet connection. Please try again.");
    }
}
