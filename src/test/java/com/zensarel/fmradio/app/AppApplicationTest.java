/*
 * Tests AppApplication's own state kept across the app: favorites, the last played station saved
 * in preferences, the interstitial and rating gate, the process lifecycle, and EEA consent taken
 * outside the EEA. Each test starts from the Robolectric application and reads the result back
 * through AppApplication or its helpers.
 */
package com.zensarel.fmradio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.radio.core.EeaConsentManager;
import device.Device;
import model.Station;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {
    private final AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();

    /**
     * Builds a station whose link and image come back below as its stream URL and image URL.
     */
    private static Station station(String id) {
        Station s = new Station();
        s.setId(id);
        s.setName("Station " + id);
        s.setImage("http://127.0.0.1/" + id + ".png");
        s.setCountryName("France");
        s.setLink("http://127.0.0.1/" + id);
        return s;
    }

    @Test
    public void aFavoriteIsAddedOnceAndRemoved() {
        Station s = station("1");
        assertTrue(app.addFavorite(s));
        // A separate Station object with the same fields is refused as a second favorite.
        assertFalse(app.addFavorite(station("1")));
        assertTrue(app.isFavorite(s));
        assertTrue(app.removeFavorite(s));
        assertFalse(app.isFavorite(s));
    }

    @Test
    public void theLastStationIsRestoredFromPreferences() {
        assertNull(app.getCurrentOrSavedStation());
        app.setCurrentStation(station("9"));
        // Clearing the current station makes the getter below fall back to the copy saved in
        // preferences.
        app.setCurrentStation(null);
        Station saved = app.getCurrentOrSavedStation();
        assertEquals("9", saved.getId());
        assertEquals("Station 9", saved.getName());
        assertEquals("http://127.0.0.1/9", saved.getStreamUrl());
        assertEquals("http://127.0.0.1/9.png", saved.getImageUrl());
        assertEquals("France", saved.getCountryName());
    }

    @Test
    public void theRatingPromptWaitsForTheSecondPlayAndStopsOnceRated() {
        app.addFavorite(station("2"));
        // With one favorite and an ad counter of 1, the interstitial is due.
        app.setAdCounter(1);
        assertTrue(app.shouldShowInterstitial());
        // Rating state 1, once saved, turns the interstitial off even though the other conditions
        // still hold.
        AppPreferences.saveRatingState(app, 1);
        assertFalse(app.shouldShowInterstitial());
    }

    @Test
    public void theProcessComesToTheForegroundWithItsFirstActivity() throws Exception {
        // Device.installProviders runs before the activity is built, so the process lifecycle
        // owner is in place to see it start.
        Device.installProviders();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        // The process owner outlives this test's application: leave it in the background.
        first.pause().stop().destroy();
        // Lets the lifecycle owner's delayed move to the background finish before the next test.
        Device.advance(1000);
    }

    @Test
    public void consentOutsideTheEeaIsTakenAndReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] ready = {false};
        EeaConsentManager.getInstance().requestConsent(activity, new EeaConsentManager.ConsentCallback() {
            public void onRequestStart() {
            }

            public void onConsentReady() {
                ready[0] = true;
            }

            public void onConsentError(String reason) {
            }
        });
        // Runs the callbacks posted to the main looper, where the consent result is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ready[0]);
        assertTrue(EeaConsentManager.getInstance().isConsentTaken(activity));
    }
}
