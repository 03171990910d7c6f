/*
 * Tests the My videos screen: it lists only the signed-in user's videos, shows an empty state when
 * opened from the profile and can go back there, mutes from the sound button of a row not yet
 * playing, and drops an answer that arrives after leaving. Each test builds its data with addUser,
 * whose returned id addVideo takes as the owner. It then signs in and opens the screen from the
 * side menu or the profile.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.activity.MainActivity;

import org.junit.Test;


/** My videos lists one's own videos. */
public class MyVideosTest extends AppTest {

    @Test
    public void menuListsOwnVideosOnly() {
        String ann = addUser("ann", "secret12");
        addVideo(ann, "Sunset", 20);
        // Bob's Harbour is the control case: it exists in the backend but must never show in ann's
        // list.
        addVideo(addUser("bob", "secret34"), "Harbour", 30);
        addVideo(ann, "Market", 40);
        MainActivity main = signIn("ann", "secret12");
        pick(main, main.getString(R.string.menu_my_video));

        RecyclerView list = main.findViewById(R.id.rvVideos);
        row(list, R.id.tvVideoTitle, "Market");
        assertNotNull(findText(list, "Sunset"));
        assertNull(findText(list, "Harbour"));
        assertEquals(main.getString(R.string.my_videos), text(main, R.id.tvTitle));
    }

    @Test
    public void noVideoFromProfileAndBackToProfile() {
        addVideo(addUser("bob", "secret34"), "Harbour", 30);
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        pick(main, main.getString(R.string.menu_profile));
        // Waiting for ann's name means the profile has finished loading before tvMyVideo is
        // tapped.
        waitForText(main, "ann Name");
        click(main, R.id.tvMyVideo);
        waitForText(main, main.getString(R.string.no_video));
        // The adapter itself is empty, so the no_video message stands in for rows rather than
        // covering hidden ones.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvVideos)).getAdapter().getItemCount());

        click(main, R.id.ivBtnBack);
        // Back returns to the ProfileFragment, and its My videos link is visible again.
        assertNotNull(fragment(main, "ProfileFragment"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvMyVideo).getVisibility());
    }

    @Test
    public void soundButtonOfARowNotYetPlaying() {
        String ann = addUser("ann", "secret12");
        addVideo(ann, "Sunset");
        addVideo(ann, "Beach");
        addVideo(ann, "Market");
        MainActivity main = signIn("ann", "secret12");
        // Autoplay is switched on after sign-in and before the list opens, so the list is built
        // with autoplay active.
        Prefs.putBoolean("IS_VIDEO_AUTOPLAY", true);
        pick(main, main.getString(R.string.menu_my_video));
        RecyclerView list = main.findViewById(R.id.rvVideos);
        // the second row's top scrolled in: it is laid out, and not played
        list.scrollBy(0, row(list, R.id.tvVideoTitle, "Market").getBottom() - list.getHeight() + 40);
        row(list, R.id.tvVideoTitle, "Beach").findViewById(R.id.ivBtnSoundOnOff).performClick();
        idle();
        // The music stream is muted, even though the tapped row, Beach, was only laid out and
        // never played.
        assertTrue(((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void answerAfterLeavingIsDropped() {
        // leftBeforeTheAnswer gets the request name and the view that opens the screen; the only
        // check is that the profile screen is what remains.
        assertNotNull(fragment(leftBeforeTheAnswer("getvideolisting", R.id.tvMyVideo), "ProfileFragment"));
    }
}
