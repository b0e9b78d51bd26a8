/*
 * Drives the profile screen against the local test server and reads back what the server stored.
 * Editing the first name, gender and height must reach the server, and the password change must
 * fail on a wrong old password and finish on the right one. Deleting the account must show the
 * general error dialog while the session is invalid, and open the welcome screen and clear the
 * current user when it is valid. A user signed in without an email must not see the email or
 * password rows. The private helpers open the profile fragment inside its activity and confirm the
 * delete dialog.
 */
package com.portfolio.platform.activity.setting;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.activity.WelcomeScreenActivity;
import com.portfolio.platform.activity.setting.profile.SettingProfileActivity;
import com.portfolio.platform.ui.setting.profile.SettingProfileFragment;
import com.portfolio.platform.view.NumberPickerLarge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen: names, gender, height and password go to the server; deleting the
 * account, refused or done.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingProfileTest {
    /**
     * The profile used to create each account here: 170 cm with METRIC height units is why the
     * screen first shows "170 cm".
     */
    private static final String ADA = "{\"firstName\":\"Ada\",\"lastName\":\"Lovelace\",\"birthday\":\"1990-01-01\","
            + "\"gender\":\"FEMALE\",\"heightInCentimeters\":170,\"weightInGrams\":60000,\"unitsHeight\":\"METRIC\"}";

    @Test
    public void changesReachTheServer() throws Exception {
        SettingScreens.signIn(ADA);
        SettingProfileFragment profile = open();
        assertEquals("Ada", profile.mFirstNameEt.getText().toString());
        assertEquals("170 cm", profile.mHeightTv.getText().toString());
        assertEquals(View.VISIBLE, profile.mEmailRl.getVisibility());

        profile.mFirstNameEt.setText("Augusta");
        // Setting the text alone is not asserted to save anything; the test fires the field's
        // focus listener with hasFocus false, the point at which the screen is expected to send
        // the new name.
        profile.mFirstNameEt.getOnFocusChangeListener().onFocusChange(profile.mFirstNameEt, false);
        profile.mMaleBtn.performClick();
        // Saves are asynchronous, so the test polls the server's copy of the user until both the
        // new first name and the MALE gender have arrived.
        AppStart.waitFor(() -> "Augusta".equals(SettingScreens.serverUser().optString("firstName"))
                && "MALE".equals(SettingScreens.serverUser().optString("gender")));

        // Running the main looper's pending work lets the UI settle after the saves before the
        // height row is tapped and its dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        profile.getView().findViewById(R.id.rl_height).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The height picker is a child dialog fragment tagged PROFILE_SETTING_HEIGHT; choosing 182
        // and pressing its right button must update the label to "182 cm" at once and the server
        // soon after.
        DialogFragment dialog = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("PROFILE_SETTING_HEIGHT");
        ((NumberPickerLarge) dialog.getDialog().findViewById(R.id.number_picker_one)).setValue(182);
        dialog.getDialog().findViewById(R.id.right_button).performClick();
        assertEquals("182 cm", profile.mHeightTv.getText().toString());
        AppStart.waitFor(() -> SettingScreens.serverUser().optInt("heightInCentimeters") == 182);

        shadowOf(Looper.getMainLooper()).idle();
        profile.profilePicIv.performClick();
        // Tapping the picture starts a content picker for a result, checked by the started
        // intent's ACTION_GET_CONTENT action.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(profile.getActivity()).getNextStartedActivityForResult().intent.getAction());

        shadowOf(Looper.getMainLooper()).idle();
        profile.mChangePasswordSection.performClick();
        SettingChangePasswordActivity password = SettingScreens.open(SettingChangePasswordActivity.class, shadowOf(profile.getActivity()).getNextStartedActivity());
        password.oldPassword.setText("wrong");
        password.newPassword.setText("secret-2");
        password.findViewById(R.id.btn_save).performClick();
        // With a wrong old password the server refuses the change, so the screen shows its error
        // view and stays open.
        AppStart.waitFor(() -> password.error.getVisibility() == View.VISIBLE);
        password.oldPassword.setText(SettingScreens.PASSWORD);
        password.findViewById(R.id.btn_save).performClick();
        // With the account's real password the change succeeds and the screen finishes itself.
        AppStart.waitFor(password::isFinishing);
    }

    @Test
    public void deleteShowsTheServersRefusalThenOpensTheWelcomeScreen() throws Exception {
        SettingScreens.signIn(ADA);
        // Logging out on the server directly leaves the app holding a session the server no longer
        // accepts, so the delete below is refused.
        assertEquals(200, AppStart.call("POST", "/v1/logout", null).getResponseCode());
        SettingProfileFragment profile = open();
        confirmDelete(profile);
        // The refusal shows the ERROR_GENERAL dialog and the local user is kept, not removed.
        AppStart.waitFor(() -> profile.getChildFragmentManager().findFragmentByTag("ERROR_GENERAL") != null);
        assertNotNull(MFProfile.getInstance().getCurrentUser());

        // A new account and login give a valid session, so this second delete goes through.
        SettingScreens.signIn(ADA);
        SettingProfileFragment again = open();
        confirmDelete(again);
        // After a successful delete the next started screen is the welcome screen and no current
        // user remains.
        assertTrue(AppStart.awaitNext(again.getActivity()) instanceof WelcomeScreenActivity);
        assertEquals(null, MFProfile.getInstance().getCurrentUser());
    }

    @Test
    public void aUserWithoutEmailSeesNoEmailOrPasswordRow() throws Exception {
        // Only the server is started here; no email account is made before the social sign-in
        // group on the launch screen is tapped.
        AppStart.startServer();
        AppStart.launch().findViewById(R.id.group_facebook).performClick();
        AppStart.waitFor(() -> MFProfile.getInstance().getCurrentUser() != null);
        SettingProfileFragment profile = open();
        assertEquals(View.GONE, profile.mEmailRl.getVisibility());
        assertEquals(View.GONE, profile.mChangePasswordSection.getVisibility());
    }

    private static SettingProfileFragment open() {
        // The IS_FROM_SETTING extra is set true, and the profile fragment is looked up in
        // R.id.content of the activity.
        SettingProfileActivity screen = SettingScreens.open(SettingProfileActivity.class, new Intent().putExtra("IS_FROM_SETTING", true));
        return (SettingProfileFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void confirmDelete(SettingProfileFragment profile) {
        // Tap delete, run the main looper so the ACCOUNT_DELETE dialog is shown, then press its
        // yes button; the outcome is left for the caller to check.
        profile.getView().findViewById(R.id.tv_delete_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("ACCOUNT_DELETE");
        dialog.getDialog().findViewById(R.id.btn_yes).performClick();
    }
}
