/*
 * Robolectric tests of the error onboarding screens. One test walks from the network error to the
 * general error and reads the error that the screen hands back as its result. The other only opens
 * the change-password error screen and checks that its continue button shows.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.activity.setting.ErrorOnboardingChangePasswordActivity;
import com.solrerio.ErrorGeneralFragment;
import com.solrerio.GeneralNetworkErrorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorOnboardingActivityTest {
    @Test
    public void errorScreensShowTheirKindAndHandTheErrorBack() {
        Activity welcome = AppStart.launch();
        // 7 is the request code under which the screen is started for a result.
        ErrorOnboardingActivity.startForResult(welcome, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK, 7);
        ErrorOnboardingActivity screen = (ErrorOnboardingActivity) AppStart.follow(welcome);
        assertTrue(shown(screen) instanceof GeneralNetworkErrorFragment);

        shown(screen).getView().findViewById(R.id.bt_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first Continue swaps in the general error fragment without closing the screen.
        assertTrue(shown(screen) instanceof ErrorGeneralFragment);
        assertFalse(screen.isFinishing());

        shown(screen).getView().findViewById(R.id.bt_continue).performClick();
        // The second Continue finishes the screen, with ERROR_GENERAL in the result intent.
        assertTrue(screen.isFinishing());
        assertEquals(ErrorOnboardingActivity.Error.ERROR_GENERAL,
                shadowOf(screen).getResultIntent().getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));
    }

    @Test
    public void changePasswordErrorScreenOpens() {
        Activity screen = Robolectric.buildActivity(ErrorOnboardingChangePasswordActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.bt_continue).isShown());
    }

    private static Fragment shown(ErrorOnboardingActivity screen) {
        // The fragment in the content container, or null when none is attached.
        return screen.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
