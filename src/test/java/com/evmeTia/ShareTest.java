/*
 * Shares a video from the detail screen's "more" menu to Facebook, Twitter, e-mail and SMS. Each
 * started intent is checked for its target and for the text it carries. The Facebook target only
 * resolves when a matching activity is registered with the shadow package manager. With no app to
 * take the intent, Facebook and e-mail each show the no-client toast.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Share a video from the detail screen's "more" menu. */
public class ShareTest extends VideoAppTest {

    @Test
    public void shareIntentsCarryTheTitleAndTheVideoUrl() throws Exception {
        String sunset = addVideo(addUser("bob", "secret12"), "Sunset");
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        VideoDetailActivity detail = openDetail(main, "Sunset");
        // The expected text is the title, a line break, then the backend URL plus "video60/" plus
        // the video's file name. assertSharedText then adds the share_url constant at the end.
        String text = "Sunset" + System.lineSeparator() + backend.url() + "video60/" + backend.video(sunset).file;

        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.Share");
        // The fake Facebook activity needs an ACTION_SEND text/plain filter in the DEFAULT
        // category; without it the app finds no handler and shows the toast, as
        // noShareWithShowsAToast relies on.
        shadowOf(detail.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(detail.getPackageManager()).addIntentFilterForActivity(facebook, send);
        Intent shared = share(detail, R.id.llFB);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.facebook.katana", shared.getPackage());
        assertSharedText(text, shared.getStringExtra(Intent.EXTRA_TEXT));

        // Twitter and e-mail are started through a chooser, so the intent that carries the share
        // text is the one inside EXTRA_INTENT.
        shared = (Intent) share(detail, R.id.llTwitter).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", shared.getPackage());
        assertSharedText(text, shared.getStringExtra(Intent.EXTRA_TEXT));

        // E-mail uses ACTION_SENDTO with a mailto URI, so only mail apps match it.
        shared = (Intent) share(detail, R.id.llEmail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, shared.getAction());
        assertEquals("mailto", shared.getData().getScheme());
        assertSharedText(text, shared.getStringExtra(Intent.EXTRA_TEXT));

        // SMS is started directly, with the bare "sms:" URI and the text in the sms_body extra
        // rather than EXTRA_TEXT.
        shared = share(detail, R.id.llMessage);
        assertEquals("sms:", shared.getDataString());
        assertSharedText(text, shared.getStringExtra("sms_body"));
    }

    @Test
    public void noAppToShareWithShowsAToast() {
        addVideo(addUser("bob", "secret12"), "Sunset");
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        VideoDetailActivity detail = openDetail(main, "Sunset");
        // No Facebook activity is registered here, so the app's own check finds no handler and
        // shows the toast.
        share(detail, R.id.llFB);
        assertEquals(detail.getString(R.string.their_is_no_email_client), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents no
        // activity resolves, so the e-mail chooser path also ends in the toast.
        shadowOf(detail.getApplication()).checkActivities(true);
        share(detail, R.id.llEmail);
        assertEquals(detail.getString(R.string.their_is_no_email_client), ShadowToast.getTextOfLatestToast());
    }

    /** More, Share, then the target; returns the intent the app started (null when none). */
    private static Intent share(VideoDetailActivity detail, int target) {
        more(detail, R.id.llShare);
        ShadowDialog.getLatestDialog().findViewById(target).performClick();
        // Idling runs the click's posted work before the started intent is read; otherwise the
        // queue could still be empty.
        idle();
        // getNextStartedActivity takes the intent off the shadow's queue, so each share call sees
        // only the intent it caused.
        return shadowOf(detail).getNextStartedActivity();
    }

    private static void assertSharedText(String expected, String shared) {
        assertEquals(expected + com.evmeTia.ConstantData.Constants.share_url, shared);
    }
}
