/*
 * Drives the rating dialog from the video detail screen's "more" menu against the backend. A
 * submit without stars is refused, and five stars are stored and change the star row under the
 * video. Being signed out and a dropped request each show their own message.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.evmeTia.activity.MainActivity;
import com.evmeTia.activity.VideoDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Rate a video from the detail screen's "more" menu. */
public class RateTest extends VideoAppTest {

    @Test
    public void rateStoresTheRatingAndShowsTheNewAverage() {
        String ann = addUser("ann", "secret12"), bob = addUser("bob", "secret12");
        String sunset = addVideo(bob, "Sunset");
        // Bob's earlier rating of 1.0 lets the star row after ann's vote prove the shown value is
        // an average rather than her own rating.
        post("rating_video", "user_id", bob, "video_id", sunset, "rating", "1.0");
        MainActivity main = signIn("ann", "secret12");
        VideoDetailActivity detail = openDetail(main, "Sunset");
        more(detail, R.id.llRating);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.btnSubmit).performClick();
        waitForText(detail, "Please select a rating.");
        // An empty submit never reaches the backend, so no rating exists yet for ann on this
        // video.
        assertNull(backend.rating(ann, sunset));

        ((RatingBar) rate.findViewById(R.id.videoratingbarplay)).setRating(5);
        rate.findViewById(R.id.btnSubmit).performClick();
        waitForText(detail, "Thank you for rating this video.");
        assertEquals(5.0, backend.rating(ann, sunset), 0);
        final LinearLayout stars = detail.findViewById(R.id.llRateView);
        // Worked average: (1.0 + 5.0) / 2 = 3. So of the five star views, index 2 (the third star)
        // is selected and index 3 (the fourth star) is not.
        waitFor(() -> stars.getChildCount() == 5 && shows((ImageView) stars.getChildAt(2), R.drawable.selected_star_small)
                && shows((ImageView) stars.getChildAt(3), R.drawable.unselected_star_small));
    }

    @Test
    public void signedOutRateShowsTheMessage() {
        VideoDetailActivity detail = signedOutDetail();
        more(detail, R.id.llRating);
        waitForText(detail, "Please sign in first.");
    }

    @Test
    public void aFailedRatingShowsTheMessage() {
        VideoDetailActivity detail = signedInDetail();
        // With rating_video listed in backend.dropped, that request is expected to fail, and the
        // app answers with its no-connection text instead of a thank-you.
        backend.dropped.add("rating_video");
        more(detail, R.id.llRating);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.videoratingbarplay)).setRating(4);
        rate.findViewById(R.id.btnSubmit).performClick();
        waitForText(detail, "No internet connection. Please try again.");
    }
}
