/*
 * Checks the two switches on the Settings screen. Autoplay is saved to Prefs and changes how the
 * Videos list draws a row after Back. Dark mode saves night_mode, finishes the activity and
 * rebuilds it in the other theme; switching it off restores the light theme. Theme colours are
 * compared by resolving colorBackground from each style and reading the drawer panel's background
 * colour.
 */
package com.evmeTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Switch;

import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Settings, and the dark theme when night_mode is 1. */
public class SettingsTest extends AccountTest {

    /** Whether the Videos list's row shows the inline player rather than the plain thumbnail. */
    private static boolean autoplayRow(MainActivity main) {
        // The title view showing means a row has been bound, so the checks below do not run
        // against an empty list.
        waitFor(() -> shown(main.getWindow().getDecorView(), R.id.tvVideoTitle) != null);
        // Autoplay counts only when the player view is shown and the plain-thumbnail layout is
        // not, so a row holding both fails.
        return shown(main.getWindow().getDecorView(), R.id.autoPlay) != null
                && shown(main.getWindow().getDecorView(), R.id.rlNotPlay) == null;
    }

    @Test
    public void autoplayIsStoredAndUsedByTheVideosList() {
        addVideo(addUser("ann", "secret12"), "Clip", 9);
        MainActivity main = signIn("ann", "secret12");
        assertFalse(autoplayRow(main));
        pick(main, "Settings");
        Switch autoplay = main.findViewById(R.id.swVideoPlay);
        assertFalse(autoplay.isChecked());
        autoplay.performClick();
        // The switch saves its state right away under IS_VIDEO_AUTOPLAY, with false as the default
        // when the key is absent.
        assertTrue(Prefs.getBoolean("IS_VIDEO_AUTOPLAY", false));
        main.onBackPressed();
        idle();
        // The list must pick up the new value after Back, with no restart of the activity.
        assertTrue(autoplayRow(main));
        pick(main, "Settings");
        assertTrue(((Switch) main.findViewById(R.id.swVideoPlay)).isChecked());
    }

    /** The colour the drawer's panel took from the theme when the screen was built. */
    private static int background(MainActivity main) {
        // The drawer panel is the side-menu RecyclerView's parent view, and its background is
        // expected to be a plain ColorDrawable; any other drawable fails the cast.
        return ((ColorDrawable) ((View) main.findViewById(R.id.rvSideMenu).getParent()).getBackground()).getColor();
    }

    private static int colorBackground(int theme) {
        TypedValue value = new TypedValue();
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme).getTheme()
                .resolveAttribute(android.R.attr.colorBackground, value, true);
        // With resolveRefs true, the data field holds the final colour rather than a reference to
        // a colour resource.
        return value.data;
    }

    @Test
    public void darkModeIsStoredAndRestartsInTheDarkTheme() {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        // This guard makes sure the two themes really differ, or the theme checks below could not
        // tell them apart.
        assertNotEquals(colorBackground(R.style.AppTheme), colorBackground(R.style.AppThemeDark));
        assertEquals(colorBackground(R.style.AppTheme), background(main));
        pick(main, "Settings");
        main.findViewById(R.id.swDarkMode).performClick();
        // Dark mode is stored as an int under night_mode, where 1 means dark.
        assertEquals(1, Prefs.getInt("night_mode", 0));
        // The switch finishes the activity, and follow picks up the new MainActivity that was
        // started in its place.
        assertTrue(main.isFinishing());
        MainActivity dark = follow(main, MainActivity.class).get();
        assertEquals(colorBackground(R.style.AppThemeDark), background(dark));

        pick(dark, "Settings");
        Switch darkMode = dark.findViewById(R.id.swDarkMode);
        assertTrue(darkMode.isChecked());
        darkMode.performClick();
        // Reading with a default of 1 proves that 0 was really written and is not just a missing
        // key.
        assertEquals(0, Prefs.getInt("night_mode", 1));
        assertEquals(colorBackground(R.style.AppTheme), background(follow(dark, MainActivity.class).get()));
    }
}
