/*
 * One test signs in, fills every profile field up to height, and checks that the launcher then
 * opens the pairing device picker. From that screen it taps each option in turn and checks where
 * it leads. Skip goes on to the next fitness step; the bracelet and watch options open pairing
 * screens that differ only in their title string; the touchscreen option opens a screen whose
 * download button starts a store intent. The `next` helper clicks a view, runs the main looper and
 * returns the activity that was started. The same `select` and `picker` screens are tapped
 * repeatedly, so every branch starts from one place.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding offers pairing; the device and watch pickers lead to the pairing of each kind. */
@RunWith(RobolectricTestRunner.class)
public class PairingOnboardingTest {
    @Test
    public void onboardingOffersPairingAndThePickersLeadOn() throws Exception {
        AppStart.startServer();
        Activity welcome = AppStart.launch();
        welcome.findViewById(R.id.group_facebook).performClick();
        AppStart.awaitNext(welcome);
        MFUser user = MFProfile.getInstance().getCurrentUser();
        user.setFirstName("Grace");
        user.setLastName("Hopper");
        user.setBirthday("1980-01-01");
        // Units and height are set but no device serial is, so the launcher stops at the pairing
        // offer instead of a later fitness step.
        user.setUserUnitsHeight(MFUser.Unit.METRIC);
        user.setUserUnitsWeight(MFUser.Unit.METRIC);
        user.setHeightInCentimeters(180);

        Activity select = AppStart.launch();
        assertTrue(select instanceof PairingOnboardingDeviceSelectActivity);
        assertTrue(next(select, R.id.bt_skip) instanceof BaseFitnessOnboarding2Activity);

        Activity bracelet = next(select, R.id.fl_bracelet_container);
        // The bracelet and hybrid pairing screens are told apart only by their title text, which
        // is compared with the string resource.
        assertEquals(select.getString(R.string.pairing_bracelet_title), ((TextView) bracelet.findViewById(R.id.tv_title)).getText().toString());

        Activity picker = next(select, R.id.fl_watch_container);
        assertTrue(picker instanceof PairingOnboardingWatchSelectActivity);
        Activity hybrid = next(picker, R.id.prl_hybrid_smartwatch_container);
        assertEquals(select.getString(R.string.pairing_watch_title), ((TextView) hybrid.findViewById(R.id.tv_title)).getText().toString());
        Activity wear = next(picker, R.id.prl_touchscreen_container);
        assertTrue(wear instanceof PairingOnboadringAndroidWearActivity);
        wear.findViewById(R.id.bt_download_now).performClick();
        // The download button starts an activity; its data URI is checked against the store page.
        Intent store = shadowOf(wear).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.wearable.app", store.getDataString());
    }

    /**
     * Clicks the view, idles the main looper so the click's work has run, then returns the
     * activity that the screen started.
     */
    private static Activity next(Activity screen, int viewId) {
        screen.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return AppStart.follow(screen);
    }
}
