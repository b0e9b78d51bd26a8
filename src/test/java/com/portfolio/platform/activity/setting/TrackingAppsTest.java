/*
 * Tests the tracking-apps settings screen and the onboarding connect screen that shares its app
 * list. The fitness web row opens a connect page for a result. A made-up code must end in a "Login
 * failed" alert, and the page's own result intent must log in and tick the first row. The Google
 * Fit row toggles on each tap. Offline, the onboarding copy keeps the web login ticked, but
 * tapping Google Fit shows the general error and leaves it unticked.
 */
package com.portfolio.platform.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.ThirdPartyConnectActivity;
import com.portfolio.platform.activity.UAConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tracking apps screens: the fitness web API through its connect page, Google Fit through
 * its stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingAppsTest {
    @Test
    public void fitnessWebAndGoogleFitConnect() throws Exception {
        SettingScreens.signIn("{\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"birthday\":\"1990-01-01\"}");
        SettingTrackingAppsActivity screen = SettingScreens.open(SettingTrackingAppsActivity.class, new Intent());
        SettingScreens.awaitRow(screen.recyclerView, "Fitness web");
        SettingScreens.tapRow(screen.recyclerView, "Fitness web");
        // This intent is reused for both results handed back below.
        Intent connect = shadowOf(screen).getNextStartedActivityForResult().intent;
        UAConnectActivity page = SettingScreens.open(UAConnectActivity.class, connect);
        // The connect page finishes by itself with RESULT_OK; its result intent is fed back to the
        // settings screen later.
        AppStart.waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // A code the server does not accept ends in a "Login failed" alert, and the web manager
        // stays logged out.
        shadowOf(screen).receiveResult(connect, Activity.RESULT_OK, new Intent().putExtra("code", "not-a-code"));
        AppStart.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Login failed", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(PortfolioApp.getInstance().getUaManager().isLoggedIn());

        // The page's real result carries a valid code, so the login succeeds and the first row,
        // index 0, becomes checked.
        shadowOf(screen).receiveResult(connect, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        AppStart.waitFor(() -> screen.trackingApps.get(0).isChecked);
        assertTrue(PortfolioApp.getInstance().getUaManager().isLoggedIn());

        // The second row, index 1, is Google Fit; each tap flips its isChecked, as the two taps
        // show.
        SettingScreens.tapRow(screen.recyclerView, "Google Fit");
        assertTrue(screen.trackingApps.get(1).isChecked);
        SettingScreens.tapRow(screen.recyclerView, "Google Fit");
        assertFalse(screen.trackingApps.get(1).isChecked);

        // Offline, the onboarding screen still shows the web login as connected, but connecting
        // Google Fit fails with the ERROR_GENERAL dialog and the row stays unchecked.
        SettingScreens.setOnline(false);
        ThirdPartyConnectActivity onboarding = SettingScreens.open(ThirdPartyConnectActivity.class, new Intent());
        assertTrue(onboarding.trackingApps.get(0).isChecked);
        SettingScreens.awaitRow(onboarding.recyclerView, "Google Fit");
        SettingScreens.tapRow(onboarding.recyclerView, "Google Fit");
        AppStart.waitFor(() -> onboarding.getSupportFragmentManager().findFragmentByTag("ERROR_GENERAL") != null);
        assertFalse(onboarding.trackingApps.get(1).isChecked);
        // The back button finishes the onboarding screen; its title is "Connect your apps".
        onboarding.findViewById(R.id.back).performClick();
        assertTrue(onboarding.isFinishing());
        assertEquals("Connect your apps", onboarding.getTitle().toString());
    }
}
