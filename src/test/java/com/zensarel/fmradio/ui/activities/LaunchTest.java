/*
 * Follows the launch from the splash screen to MainActivity, which must show the server's
 * countries, then leaves the app by pressing back and confirming the exit dialog. Last, it checks
 * that the install-status receiver is still registered while the screen lives and is unregistered
 * when the screen is destroyed.
 */
package com.zensarel.fmradio.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void theLaunchReachesMainWithTheServersCountries() throws Exception {
        Device.start();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Five seconds is long enough for the splash screen to start MainActivity.
        Device.advance(5000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // France comes from the server's country list and appears once loading has finished.
        Device.waitFor(() -> Device.texts(main.get().getWindow().getDecorView()).contains("France"));
        assertTrue(Device.texts(main.get().getWindow().getDecorView()).contains("France"));

        // The first back press shows a dialog that the test cancels. Only the second back press
        // leads to the exit dialog checked below.
        main.get().onBackPressed();
        Device.advance(600);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().cancel();
        Device.advance(100);
        main.get().onBackPressed();
        Device.advance(600);
        androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        // Confirming the exit dialog finishes MainActivity.
        exit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Device.advance(100);
        assertTrue(main.get().isFinishing());

        // The update check's install listener goes with the screen.
        java.util.function.BooleanSupplier listening = () -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.getIntentFilter().hasAction("com.google.android.play.core.install.ACTION_INSTALL_STATUS"));
        // Gives the update check time to register its receiver before the first check.
        Device.advance(5000);
        assertTrue(listening.getAsBoolean());
        main.pause().stop().destroy();
        // Destroying the screen must unregister the receiver.
        assertFalse(listening.getAsBoolean());
    }
}
