/*
 * Checks that AppPrefs keeps its flags and active-device address per signed-in user, against a
 * started app and local server. Values set for the first account are absent for the second, which
 * sees defaults, and are back after the first logs in again. Resetting onboarding clears the
 * link-onboarding flag without touching the alarm flag.
 */
package com.solrerio;

import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** L1: the per-user settings of AppPrefs, with the app started. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    @Test
    public void perUserFlagsActiveDeviceAndOnboardingReset() throws Exception {
        AppStart.startServer();
        AppStart.launch();
        PortfolioApp app = PortfolioApp.getInstance();
        String ada = AppStart.createAccount("secret1", "{}");
        String grace = AppStart.createAccount("secret2", "{}");
        AppStart.logIn(ada, "secret1");
        AppPrefs.setAlarmEnabled(app, true);
        AppPrefs.setLinkOnboardingShown(app, true);
        assertTrue(AppPrefs.isAlarmEnabled(app));
        AppPrefs.setActiveDeviceAddress(app, "W0A0012345");
        assertEquals("W0A0012345", AppPrefs.getActiveDeviceAddress(app));
        // Only the onboarding flags are reset: the alarm flag is still set when the first account
        // returns.
        AppPrefs.resetAllOnboardingPrefs();
        assertFalse(AppPrefs.isLinkOnboardingShown(app));

        AppStart.logIn(grace, "secret2");
        assertFalse(AppPrefs.isAlarmEnabled(app));
        // The second account sees defaults: alarm off, notifications on and an empty device
        // address.
        assertTrue(AppPrefs.isNotificationEnabled(app));
        assertEquals("", AppPrefs.getActiveDeviceAddress(app));

        AppStart.logIn(ada, "secret1");
        assertTrue(AppPrefs.isAlarmEnabled(app));
        // The stored address also shows as the profile's active device id after logging back in.
        assertEquals("W0A0012345", MFProfile.getInstance().getCurrentUser().getActiveDeviceId());
    }
}
