/*
 * Checks two entries on the settings page that MainActivity shows at pager position 3. The theme
 * entry must set night mode at once and again when the application is created. The rate entry's
 * star count decides between a thank-you toast and opening the store. open starts Device, builds
 * MainActivity and finds the fragment by its pager tag before each test.
 */
package com.zensarel.fmradio.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.zensarel.fmradio.R;
import com.zensarel.fmradio.app.AppApplication;
import com.zensarel.fmradio.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
    private SettingsFragment settings;

    @Before
    public void open() throws Exception {
        Device.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = (SettingsFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":3");
    }

    @Test
    public void theChosenThemeAppliesAtOnceAndAtTheNextStart() {
        ListPreference theme = settings.findPreference("themePref");
        // Applies a choice the way a preference does: the change listener runs first and the value
        // is stored only if it accepts, so the listener's effect is what the first assertion
        // checks.
        if (theme.callChangeListener("dark")) theme.setValue("dark");
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Resetting night mode and re-running onCreate shows the stored dark choice is read back
        // at start, not left over from the listener.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void ratingThreeOrMoreOpensTheStoreAndLessThanks() {
        Preference rate = settings.findPreference("ratePref");
        rate.performClick();
        // One star is expected to give the toast; three stars, the lowest count expected to open
        // the store, gives the store intent and rate state 1.
        Device.tapStar(ShadowDialog.getLatestDialog().findViewById(R.id.id_rate_now_rating_bar), 1);
        Device.advance(500);
        assertEquals("Thank you for taking the time to provide a rating", ShadowToast.getTextOfLatestToast());
        rate.performClick();
        Device.tapStar(ShadowDialog.getLatestDialog().findViewById(R.id.id_rate_now_rating_bar), 3);
        Device.advance(500);
        assertEquals("market://details?id=com.zensarel.fmradio", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(1, prefs.AppPreferences.getRateState(app));

        // With neither the store nor a browser installed, the rating is still recorded.
        prefs.AppPreferences.saveRatingState(app, 0);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException for an intent
        // nothing resolves, and the four-star rating must still save state 1.
        shadowOf(app).checkActivities(true);
        rate.performClick();
        Device.tapStar(ShadowDialog.getLatestDialog().findViewById(R.id.id_rate_now_rating_bar), 4);
        Device.advance(500);
        assertEquals(1, prefs.AppPreferences.getRateState(app));
    }
}
