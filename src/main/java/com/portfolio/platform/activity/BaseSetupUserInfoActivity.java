/*
 * Onboarding step where the current user gives first and last name, birthday and, only when the
 * account has no email, an email address. Fields are prefilled from the current MFUser. The
 * continue button's enabled state comes from updateContinueButtonState(), and a tap on it must
 * also pass validateInputs(). On success, the values are written into the same user object, an
 * update is sent, and the next onboarding step starts.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.evlaria.frameworks.profile.MFUserValidation;
import com.portfolio.platform.service.UserInfoService;
import com.solrerio.BaseActivity;
import com.solrerio.BaseOnboardingActivity;
import com.solrerio.DateHelper;

import java.util.Date;

/**
 * The user-info step of onboarding: names, birthday (16 or older) and, for an account without one,
 * the email. Continue saves them on the user and goes on to the next step.
 */
public class BaseSetupUserInfoActivity extends BaseActivity {
    public EditText firstNameInput;
    public EditText lastNameInput;
    public EditText emailInput;
    public TextView birthdayInput;
    public TextView firstNameErrorText;
    public TextView lastNameErrorText;
    public Button continueButton;
    /**
     * The picked birthday as a Date, used for the picker's initial value and the age check. It is
     * set from the stored text and on each pick.
     */
    public Date birthday;
    /**
     * The profile's current user, edited in place on continue.
     */
    public MFUser user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_user_info);
        firstNameInput = (EditText) findViewById(R.id.et_first_name);
        lastNameInput = (EditText) findViewById(R.id.et_last_name);
        emailInput = (EditText) findViewById(R.id.et_email);
        birthdayInput = (TextView) findViewById(R.id.et_birthday);
        firstNameErrorText = (TextView) findViewById(R.id.tv_first_name_error);
        lastNameErrorText = (TextView) findViewById(R.id.tv_last_name_error);
        continueButton = (Button) findViewById(R.id.bt_continue);
        // The back button shows only when the caller sets SHOW_BACK_BUTTON.
        findViewById(R.id.bt_back).setVisibility(getIntent().getBooleanExtra("SHOW_BACK_BUTTON", false) ? View.VISIBLE : View.GONE);

        user = MFProfile.getInstance().getCurrentUser();
        firstNameInput.setText(user.getFirstName());
        lastNameInput.setText(user.getLastName());
        birthday = DateHelper.parse(user.getBirthday());
        // The stored text is shown as is. saveAndContinue later saves this text, not the Date.
        birthdayInput.setText(user.getBirthday());
        // Needs user, so it has to run after the user is read.
        hideEmailIfUnused();

        birthdayInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateHelper.pickDate(BaseSetupUserInfoActivity.this, birthday, new DateHelper.DateListener() {
                    @Override
                    public void onDatePicked(Date date, String text) {
                        birthday = date;
                        birthdayInput.setText(text);
                        // A new birthday can change whether continue is enabled.
                        updateContinueButtonState();
                    }
                });
            }
        });
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInputs()) {
                    saveAndContinue();
                }
            }
        });
        // Sets the starting state from the prefilled names and birthday.
        updateContinueButtonState();
    }

    public int calculateAge(Date birthday) {
        return DateHelper.getAge(birthday);
    }

    /** Continue is enabled once both names and the birthday are given. */
    public void updateContinueButtonState() {
        // Trimming means a name of only spaces counts as empty.
        continueButton.setEnabled(firstNameInput.getText().toString().trim().length() > 0
                && lastNameInput.getText().toString().trim().length() > 0 && birthday != null);
    }

    /** The email is asked for only when the account has none. */
    public void hideEmailIfUnused() {
        // Once hidden, the email is skipped by validation and not overwritten on save.
        if (!TextUtils.isEmpty(user.getEmail())) {
            emailInput.setVisibility(View.GONE);
        }
    }

    /** Shows the name errors; true when the names, the birthday (16 or older) and a shown email are valid. */
    public boolean validateInputs() {
        boolean firstNameValid = firstNameInput.getText().toString().trim().length() > 0;
        boolean lastNameValid = lastNameInput.getText().toString().trim().length() > 0;
        // Only the name errors are shown. A bad email or an age under 16 just blocks continue
        // without a message here.
        firstNameErrorText.setVisibility(firstNameValid ? View.GONE : View.VISIBLE);
        lastNameErrorText.setVisibility(lastNameValid ? View.GONE : View.VISIBLE);
        // A hidden email counts as valid.
        boolean emailValid = emailInput.getVisibility() != View.VISIBLE || MFUserValidation.isEmailValid(emailInput.getText().toString());
        return firstNameValid && lastNameValid && emailValid && calculateAge(birthday) >= 16;
    }

    private void saveAndContinue() {
        user.setFirstName(firstNameInput.getText().toString().trim());
        user.setLastName(lastNameInput.getText().toString().trim());
        // Saves the displayed text, the format DateHelper.pickDate supplied or the stored one.
        user.setBirthday(birthdayInput.getText().toString());
        if (emailInput.getVisibility() == View.VISIBLE) {
            // Email is trimmed and lower-cased before saving.
            user.setEmail(emailInput.getText().toString().trim().toLowerCase());
        }
        UserInfoService.updateUserInfo(this);
        // Starts the next step without finishing this screen.
        BaseOnboardingActivity.start(this);
    }
}
