/*
 * Drives the calibration screen under Robolectric against a linked watch whose hand positions,
 * release delay and link state are read through WatchLink. Each test starts the screen from the
 * welcome activity with start(). Most then wait until the screen leaves its config timeout before
 * tapping. The passing run steps through the hour and minute pages to completion and must land on
 * fitness onboarding with the watch as the user's device. The other tests check that a rotation
 * keeps stepping working, and that Bluetooth off, an unreachable watch or a dropped link each open
 * their error screen, whose OK result leads to the device list.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.WatchLink;
import com.solrerio.CalibrationHourFragment;
import com.solrerio.CalibrationMinuteFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calibration moves the watch's hands step by step, then hands them back and uploads the watch. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {
    private WatchLink link;
    private Activity welcome;
    private String serial;
    /**
     * Replaced by each start() call, so it always drives the most recently started screen, which
     * recreate() and the pause cycle below rely on.
     */
    private ActivityController<CalibrationActivity> controller;

    /**
     * Every test begins with a fresh WatchLink, the app launched, an account created and logged
     * in, and a watch linked and made the app's active device; the serial is kept both for
     * starting the screen and for the final device-id check.
     */
    @Before
    public void pairWatch() throws Exception {
        link = new WatchLink();
        welcome = AppStart.launch();
        AppStart.logIn(AppStart.createAccount("secret", "{\"firstName\":\"Ada\",\"lastName\":\"L\",\"birthday\":\"1980-01-01\","
                + "\"unitsHeight\":\"METRIC\",\"unitsWeight\":\"METRIC\",\"heightInCentimeters\":170}"), "secret");
        serial = link.link();
        PortfolioApp.getInstance().setActiveDeviceSerial(serial);
    }

    @Test
    public void stepsMoveTheHandsAndOkUploadsAndResumesOnboarding() throws Exception {
        final CalibrationActivity screen = start();
        // Hands are only checked and buttons only tapped after the screen's config timeout flag
        // has cleared.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen.isSetConfigTimeoutActive;
            }
        });
        // Before any step the three hands sum to zero, so the single clockwise tap below is the
        // only movement, moving the first hand to 1.
        assertEquals(0, link.watch.hands[0] + link.watch.hands[1] + link.watch.hands[2]);
        screen.findViewById(R.id.bt_clockwise).performClick();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return link.watch.hands[0] == 1;
            }
        });
        screen.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(screen) instanceof CalibrationMinuteFragment);
        // A full pause, stop, start and resume cycle, as when the app goes to the background and
        // comes back; back must still return to the hour page afterwards.
        controller.pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(screen) instanceof CalibrationHourFragment);
        assertEquals(BaseCalibrationActivity.Calibration.CALIBRATE_HOUR, screen.currentCalibration);
        // Three submits from the hour page reach CALIBRATE_COMPLETE; the looper is drained after
        // each so the next page is in place before the next tap.
        for (int step = 0; step < 3; step++) {
            screen.submitButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(BaseCalibrationActivity.Calibration.CALIBRATE_COMPLETE, screen.currentCalibration);
        // The final submit hands the watch back and finishes the screen; the watch must then
        // report a release delay of zero.
        screen.submitButton.performClick();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(0, link.watch.releaseHandsDelay);
        assertTrue(AppStart.follow(screen) instanceof BaseFitnessOnboarding2Activity);
        assertEquals(serial, MFProfile.getInstance().getCurrentUser().getActiveDeviceId());
    }

    @Test
    public void aStepRecreatedByARotationStillMovesTheHand() throws Exception {
        start();
        // recreate() builds a new activity instance, so the screen is fetched again from the
        // controller instead of using the one start() returned.
        controller.recreate();
        final CalibrationActivity screen = controller.get();
        AppStart.waitFor(() -> !screen.isSetConfigTimeoutActive);
        screen.findViewById(R.id.bt_clockwise).performClick();
        AppStart.waitFor(() -> link.watch.hands[0] == 1);
    }

    @Test
    public void bluetoothOffOrNoWatchGivesTheErrorThenTheDeviceList() throws Exception {
        CalibrationActivity screen = start();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        screen.submitButton.performClick();
        assertEquals(ErrorOnboardingActivity.Error.ERROR_BLUETOOTH_CLOSED, AppStart.follow(screen).getIntent()
                .getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));

        // Bluetooth comes back on, but the watch is out of range and its calibration stopped, so a
        // fresh screen opens the set-mapping error without any tap.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        link.watch.inRange = false;
        link.watch.stopCalibration();
        CalibrationActivity again = start();
        Activity error = AppStart.awaitNext(again);
        assertEquals(ErrorOnboardingActivity.Error.ERROR_SET_MAPPING, error.getIntent().getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));
        // Acts as the error screen returning OK for the screen's first request, which must lead to
        // the device list.
        again.onActivityResult(again.firstRequestCode, Activity.RESULT_OK, null);
        assertTrue(AppStart.follow(again) instanceof MyDevicesActivity);
    }

    @Test
    public void aDroppedLinkGivesTheErrorThenTheDeviceList() throws Exception {
        final CalibrationActivity screen = start();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen.isSetConfigTimeoutActive;
            }
        });
        // Dropping the watch's links after setup makes the screen open the pairing-connect error
        // on its own, so awaitNext waits for it.
        link.watch.dropLinks();
        assertEquals(ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT, AppStart.awaitNext(screen).getIntent()
                .getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));
        screen.onActivityResult(screen.firstRequestCode, Activity.RESULT_OK, null);
        assertTrue(AppStart.follow(screen) instanceof MyDevicesActivity);
    }

    /**
     * Launches calibration from the welcome activity, then builds the intent it started into a
     * fully set-up CalibrationActivity.
     */
    private CalibrationActivity start() {
        BaseCalibrationActivity.start(welcome, serial);
        controller = Robolectric.buildActivity(CalibrationActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        return controller.get();
    }

    private static Fragment shown(CalibrationActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }
}
