/*
 * Tests the settings screen against the local test server, with a new account signed in before
 * each test. The first test checks the header row, the default goal and vibration rows, and a
 * second watch serial whose list has no vibration row. It also checks that the screen finishes
 * when it is created after logout. The second changes the step goal through the goal screen and
 * follows it to the server and then to a linked watch after a sync. The third taps Log out
 * offline, which must open the error screen, then online, which must open the welcome screen.
 */
package com.portfolio.platform.activity.setting;

import android.app.Activity;
import android.content.Intent;

import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.activity.BaseFitnessOnboarding3Activity;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.WelcomeScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen: the user's header and rows, the goal rows, and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Runs before each test, so every test starts signed in with a new account that has this name
     * and birthday.
     */
    @Before
    public void signIn() throws Exception {
        SettingScreens.signIn("{\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"birthday\":\"1990-01-01\"}");
    }

    @Test
    public void showsTheUserAndTheRowsAndClosesWithNobodySignedIn() throws Exception {
        // The active serial is set before the screen is built, so its rows are the ones for this
        // watch; with the second serial below the vibration row is absent.
        PortfolioApp.getInstance().setActiveDeviceSerial("W0A0099999");
        SettingsActivity screen = SettingScreens.open(SettingsActivity.class, new Intent());
        SettingScreens.awaitRow(screen.recyclerView, "Ada Lovelace");
        List<String> rows = SettingScreens.rows(screen.recyclerView);
        // The header row joins the full name and "Member since" with a "|" and the current year,
        // because the account was created during this test.
        assertEquals("Ada Lovelace|Member since " + Calendar.getInstance().get(Calendar.YEAR), rows.get(0));
        // A new account shows these defaults: 10,000 steps, 8 h of sleep and Medium vibration.
        assertTrue(rows.contains("Step goal|10,000 steps"));
        assertTrue(rows.contains("Sleep goal|8 h"));
        assertTrue(rows.contains("Vibration strength|Medium"));
        assertTrue(rows.contains("Log out"));

        PortfolioApp.getInstance().setActiveDeviceSerial("B0A0012345");
        screen = SettingScreens.open(SettingsActivity.class, new Intent());
        SettingScreens.awaitRow(screen.recyclerView, "Units");
        assertFalse(SettingScreens.rows(screen.recyclerView).contains("Vibration strength|Medium"));

        // The callbacks do nothing; the test instead polls until the current user is cleared.
        MFProfile.getInstance().logout(screen, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(com.evlaria.frameworks.network.responses.MFResponse response, int serverError) {
            }
        });
        AppStart.waitFor(() -> MFProfile.getInstance().getCurrentUser() == null);
        // A screen that finishes while it is created is not resumed.
        assertTrue(Robolectric.buildActivity(SettingsActivity.class).create().get().isFinishing());
    }

    @Test
    public void aNewStepGoalShowsOnReturnAndReachesTheWatch() throws Exception {
        // A watch is linked for this test, and the serial that link() returns becomes the active
        // device so a sync has a watch to reach.
        WatchLink link = new WatchLink();
        link.app.setActiveDeviceSerial(link.link());
        SettingsActivity screen = SettingScreens.open(SettingsActivity.class, new Intent());
        SettingScreens.awaitRow(screen.recyclerView, "Step goal");
        SettingScreens.tapRow(screen.recyclerView, "Step goal");
        // The goal screen is started for a result, and the same intent is used to hand the result
        // back below.
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        BaseFitnessOnboarding3Activity goal = SettingScreens.open(BaseFitnessOnboarding3Activity.class, next);
        // Picker value 24 shows as 12,000 steps in the assertions below, that is 500 steps per
        // step of the picker.
        goal.goalPicker.setValue(24);
        goal.findViewById(com.chaps.connected.R.id.continue_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(goal).getResultCode());
        // Robolectric does not pass the goal screen's result back by itself, so RESULT_OK is
        // delivered by hand and the settings screen then refreshes its step goal row.
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, null);
        SettingScreens.awaitRow(screen.recyclerView, "Step goal|12,000 steps");
        // The new goal must also have been saved to the server's copy of the user.
        AppStart.waitFor(() -> SettingScreens.serverUser().optInt("currentStepGoal") == 12000);
        // Only after a sync does the linked watch receive the goal, so the test waits for its
        // goalSteps to read 12000.
        link.app.startSync(false, 0);
        link.await(() -> link.watch.goalSteps == 12000);
    }

    @Test
    public void logOutNeedsTheNetworkThenOpensTheWelcomeScreen() throws Exception {
        SettingsActivity screen = SettingScreens.open(SettingsActivity.class, new Intent());
        SettingScreens.awaitRow(screen.recyclerView, "Log out");
        // With Wi-Fi and mobile both down, Log out opens the error screen and the user stays
        // signed in.
        SettingScreens.setOnline(false);
        SettingScreens.tapRow(screen.recyclerView, "Log out");
        Intent error = shadowOf(screen).getNextStartedActivity();
        assertEquals(ErrorOnboardingActivity.class.getName(), error.getComponent().getClassName());
        assertNotNull(MFProfile.getInstance().getCurrentUser());

        // With Wi-Fi back, the same tap logs out, opens the welcome screen and clears the current
        // user.
        SettingScreens.setOnline(true);
        SettingScreens.tapRow(screen.recyclerView, "Log out");
        assertTrue(AppStart.awaitNext(screen) instanceof WelcomeScreenActivity);
        assertNull(MFProfile.getInstance().getCurrentUser());
    }
}
