/*
 * One Robolectric test drives the sign-up form from the welcome screen and checks that the
 * create-account button is enabled only while the form is valid. It checks each case in turn: a
 * malformed email, a birthday 15 years back, an empty first name, and the gender buttons. It then
 * signs up and checks that the next screen is units and that the profile holds the email, the
 * January 1 birthday and the gender last picked. The `click` helper idles the main looper after
 * each tap. `pickBirthday` sets a date through the form's date dialog.
 */
package com.portfolio.platform.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    @Test
    public void createAccountIsEnabledOnlyForAValidFormAndSignsUp() throws Exception {
        AppStart.startServer();
        WelcomeScreenActivity welcome = (WelcomeScreenActivity) AppStart.launch();
        welcome.findViewById(R.id.bt_sign_up).performClick();
        SignUpActivity screen = (SignUpActivity) AppStart.follow(welcome);

        screen.etFisrtName.setText("Ada");
        screen.etLastName.setText("Lovelace");
        // An address with no "@" shows the email error; the UUID makes each run's valid address
        // new, so sign-up does not meet an existing account.
        screen.etEmail.setText("ada.example.com");
        assertEquals(View.VISIBLE, screen.tvEmailError.getVisibility());
        String email = "ada-" + UUID.randomUUID() + "@example.com";
        screen.etEmail.setText(email);
        assertEquals(View.GONE, screen.tvEmailError.getVisibility());
        screen.etPassword.setText("analytical");
        // Ticks the policy checkbox, one of the conditions for enabling create.
        click(screen.cbPolily);
        // A birthday 15 years back shows the birthday error and keeps create disabled even after a
        // gender is picked; the 1990 date then enables it.
        pickBirthday(screen, Calendar.getInstance().get(Calendar.YEAR) - 15);
        assertEquals(View.VISIBLE, screen.tvBirthDayError.getVisibility());
        assertFalse(screen.createAccount.isEnabled());
        click(screen.findViewById(R.id.bt_sign_up_other));
        assertFalse(screen.createAccount.isEnabled());
        pickBirthday(screen, 1990);
        assertTrue(screen.createAccount.isEnabled());

        // An empty first name shows its error and disables create until the name is typed again.
        screen.etFisrtName.setText("");
        assertEquals(View.VISIBLE, screen.tvFirstnameError.getVisibility());
        assertFalse(screen.createAccount.isEnabled());
        screen.etFisrtName.setText("Ada");
        click(screen.findViewById(R.id.bt_sign_up_other));
        assertEquals(MFUser.Gender.OTHER, screen.gender);
        // Each gender button sets screen.gender, and the last tap wins: OTHER, then MALE.
        click(screen.genderMale);
        assertEquals(MFUser.Gender.MALE, screen.gender);
        assertTrue(screen.createAccount.isEnabled());

        // Signing up goes on to units, and the profile's current user holds the email, the January
        // 1 birthday and the last gender picked.
        click(screen.createAccount);
        assertTrue(AppStart.awaitNext(screen) instanceof SetupUnitsActivity);
        MFUser user = MFProfile.getInstance().getCurrentUser();
        assertEquals(email, user.getEmail());
        assertEquals("1990-01-01", user.getBirthday());
        assertEquals(MFUser.Gender.MALE, user.getGender());
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the birthday dialog from the field, sets January 1 of the given year, and confirms it,
     * so the form re-checks the age.
     */
    private static void pickBirthday(SignUpActivity screen, int year) {
        click(screen.etBirthDay);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, 0, 1);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
