/*
 * Robolectric tests that walk the screens shown after sign-in, driving them through AppStart and
 * checking both the views and the user the server returns. Each test starts signed in, then sets
 * fields on the shared `user` so the launcher opens a later step without passing through the
 * earlier screens. The `click` and `pickDate` helpers run the main looper after each tap, so
 * listeners and dialog callbacks have finished before any assert. `serverUser` signs in again to
 * read back what was actually saved, so the asserts check what was sent rather than only the local
 * object.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import com.chaps.connected.R;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.onboarding.FitnessOnboardingSetHeightActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import signin.SocialSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The onboarding steps after signing in, each reached as the launcher routes a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The profile's current user right after sign-in; tests write to it directly to decide which
     * onboarding step the launcher opens.
     */
    private MFUser user;

    /**
     * Runs before each test: starts the server, taps the social sign-in button on the welcome
     * screen and waits for the screen that follows, so every test begins signed in.
     */
    @Before
    public void signInWithFacebook() throws Exception {
        AppStart.startServer();
        Activity welcome = AppStart.launch();
        // The looper is not idled here; awaitNext on the next line waits for the following
        // activity instead.
        welcome.findViewById(R.id.group_facebook).performClick();
        AppStart.awaitNext(welcome);
        // Read only after awaitNext, once the sign-in has completed and the profile holds the
        // user.
        user = MFProfile.getInstance().getCurrentUser();
    }

    @Test
    public void launcherOpensTheNextStepOfAnUnfinishedUser() {
        // With nothing else set on the user after sign-in, the launcher stops at the user-info
        // step.
        assertTrue(AppStart.launch() instanceof SetupUserInfoActivity);
    }

    @Test
    public void setupUserInfoSavesNamesAndBirthdayAndAsksForAMissingEmail() throws Exception {
        SetupUserInfoActivity screen = (SetupUserInfoActivity) AppStart.launch();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emailHolder).getVisibility());
        screen.firstNameInput.setText("Grace");
        screen.lastNameInput.setText("Hopper");
        screen.emailInput.setText("grace@example.com");
        // A 2020 birthday must be refused: continue shows the birthday error line and starts no
        // activity, while the 1980 date below goes on.
        pickDate(screen.birthdayInput, 2020);
        click(screen.continueButton);
        assertEquals(View.VISIBLE, screen.birthdayErrorLine.getVisibility());
        assertNull(shadowOf(screen).peekNextStartedActivity());

        // pickDate always picks January 1 (month index 0 in updateDate), which is why the saved
        // birthday reads 1980-01-01.
        pickDate(screen.birthdayInput, 1980);
        click(screen.continueButton);
        assertTrue(AppStart.awaitNext(screen) instanceof SetupUnitsActivity);
        // Read through a fresh sign-in, so these asserts check the server's copy of the user.
        MFUser saved = serverUser();
        assertEquals("Grace", saved.getFirstName());
        assertEquals("1980-01-01", saved.getBirthday());
        assertEquals("grace@example.com", saved.getEmail());

        // Clearing the first name makes the user unfinished again, so the launcher reopens this
        // step; because the user now has an email, the email field stays hidden.
        saved.setFirstName(null);
        assertEquals(View.GONE, AppStart.launch().findViewById(R.id.emailHolder).getVisibility());
    }

    @Test
    public void setupUnitsSavesTheChoiceOnTheUser() throws Exception {
        // With names and birthday already set, the launcher skips the user-info step and opens
        // units.
        giveUserInfo();
        Activity screen = AppStart.launch();
        assertTrue(screen instanceof SetupUnitsActivity);
        click(screen.findViewById(R.id.rb_metric));
        click(screen.findViewById(R.id.bt_continue));
        Activity next = AppStart.follow(screen);
        assertTrue(next instanceof FitnessOnboardingSetHeightActivity);
        assertEquals(MFUser.Unit.METRIC, user.getUserUnitsHeight());
        assertEquals(MFUser.Unit.METRIC, user.getUserUnitsWeight());
        // Under metric the height step hides its second picker; the imperial test below uses that
        // picker for inches.
        assertEquals(View.GONE, next.findViewById(R.id.number_picker_two).getVisibility());
    }

    @Test
    public void heightInFeetAndInchesIsSavedInCentimetresAndSent() throws Exception {
        giveUserInfo();
        // With an active device serial set, the step after height is the next fitness screen
        // instead of the pairing picker.
        pairWatch();
        // Imperial units are set directly, so the height step asks for feet on the first picker
        // and inches on the second.
        user.setUserUnitsHeight(MFUser.Unit.IMPERIAL);
        user.setUserUnitsWeight(MFUser.Unit.IMPERIAL);
        Activity screen = AppStart.launch();
        ((NumberPicker) screen.findViewById(R.id.number_picker_one)).setValue(5);
        ((NumberPicker) screen.findViewById(R.id.number_picker_two)).setValue(8);
        click(screen.findViewById(R.id.continue_btn));
        assertTrue(AppStart.follow(screen) instanceof BaseFitnessOnboarding2Activity);
        // 5 ft 8 in is 68 in, and 68 × 2.54 = 172.72 cm, which is saved as 173, so the conversion
        // rounds rather than truncates.
        assertEquals(173, serverUser().getHeightInCentimeters());
    }

    @Test
    public void heightAndWeightReachTheServerWhenTheUnitsAnswerComesWhileTheHeightStepIsOpen() throws Exception {
        giveUserInfo();
        Activity units = AppStart.launch();
        click(units.findViewById(R.id.rb_metric));
        click(units.findViewById(R.id.bt_continue));
        Activity height = AppStart.follow(units);
        Thread.sleep(300); // the units answer comes in while the height step is on screen
        // Running the main looper here delivers the units answer before a height is chosen; the
        // test then checks that the height and weight saved afterwards still reach the server.
        shadowOf(Looper.getMainLooper()).idle();
        ((NumberPicker) height.findViewById(R.id.number_picker_one)).setValue(158);
        click(height.findViewById(R.id.continue_btn));
        Activity weight = AppStart.follow(height);
        ((NumberPicker) weight.findViewById(R.id.number_picker_one)).setValue(60);
        click(weight.findViewById(R.id.continue_btn));
        assertTrue(AppStart.follow(weight) instanceof SetupCompletedActivity);
        MFUser saved = serverUser();
        assertEquals(158, saved.getHeightInCentimeters());
        // The weight picker reads kilograms and the server keeps grams: 60 × 1000 = 60000.
        assertEquals(60000, saved.getWeightInGrams());
    }

    @Test
    public void setupCompletedGoesOnThroughGetStartedToTheDashboard() throws Exception {
        giveUserInfo();
        Activity units = AppStart.launch();
        click(units.findViewById(R.id.rb_metric));
        click(units.findViewById(R.id.bt_continue));
        Activity height = AppStart.follow(units);
        // Continue is pressed without touching the picker, so the height step must accept its
        // default value.
        click(height.findViewById(R.id.continue_btn));
        Activity weight = AppStart.awaitNext(height);
        click(weight.findViewById(R.id.continue_btn));
        Activity screen = AppStart.awaitNext(weight);
        assertTrue(screen instanceof SetupCompletedActivity);
        Activity getStarted = AppStart.next(screen, R.id.bt_continue);
        assertTrue(getStarted instanceof BaseGetStartActivity);
        Activity motivated = AppStart.next(getStarted, R.id.bt_get_started);
        assertTrue(motivated instanceof StayMotivatedActivity);
        Activity connect = AppStart.next(motivated, R.id.btNotNow);
        assertTrue(connect instanceof ThirdPartyConnectActivity);
        connect.findViewById(R.id.back).performClick();
        Activity dashboard = AppStart.follow(connect, DashboardActivity.class);
        assertTrue(dashboard instanceof DashboardActivity);
        // the dashboard starts the task anew, so that its back leaves the app
        assertTrue((dashboard.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        ((DashboardActivity) dashboard).onPause(); // else it stays registered for broadcasts, across tests too
    }

    /**
     * Fills the fields the user-info step asks for, so the launcher goes on to the units step.
     */
    private void giveUserInfo() {
        user.setFirstName("Grace");
        user.setLastName("Hopper");
        user.setBirthday("1980-01-01");
    }

    /** A watch is paired, so onboarding offers no pairing. */
    private static void pairWatch() {
        PortfolioApp.getInstance().setActiveDeviceSerial("W0A0012345");
    }

    /** The user as the server keeps it, read by signing in again with the same account. */
    private static MFUser serverUser() throws Exception {
        // A one-element array lets the anonymous callback set a flag that the polling Callable
        // reads; a plain local could not be assigned from inside it.
        final boolean[] done = new boolean[1];
        // Signs in again with a token for the same social account, then reads the profile's
        // current user once onSuccess has run.
        MFProfile.getInstance().loginWithSocial(RuntimeEnvironment.getApplication(), "facebook",
                SocialSignIn.token(RuntimeEnvironment.getApplication(), "facebook"), new MFProfile.Callback() {
                    @Override
                    public void onSuccess() {
                        done[0] = true;
                    }

                    @Override
                    public void onFail(MFResponse response, int serverError) {
                        throw new AssertionError("sign in failed: " + serverError);
                    }
                });
        // Polls until onSuccess has set the flag.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        return MFProfile.getInstance().getCurrentUser();
    }

    /**
     * Idling the main looper after the click runs whatever the click posted, so state has settled
     * before the next assert.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the field to open its date dialog, sets January 1 of the given year on the latest
     * dialog, and confirms with the positive button so the field's date listener runs.
     */
    private static void pickDate(View field, int year) {
        click(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, 0, 1);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
