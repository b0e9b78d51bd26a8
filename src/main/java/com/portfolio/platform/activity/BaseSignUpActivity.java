/*
 * Shared base for the sign-up screen. Subclasses supply validation and button state through the
 * four abstract methods, while this class handles field events, gender choice, the birthday picker
 * and account creation. Each field change calls isFieldValid for that field and then
 * updateCreateAccountState. Creating the account builds an MFUser from the stored strings and
 * calls MFProfile.signUp. Success starts the next onboarding step, and failure shows an inline or
 * full-screen error.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.solrerio.BaseActivity;
import com.solrerio.BaseOnboardingActivity;
import com.solrerio.DateHelper;

import java.util.Date;

import butterknife.ButterKnife;

/**
 * The sign-up form: names, email, password, birthday, gender and the policy box. Creating the
 * account signs the user in and moves on to the next onboarding step.
 */
public abstract class BaseSignUpActivity extends BaseActivity implements TextView.OnEditorActionListener {
    /**
     * View fields filled by ButterKnife.bind in onCreate.
     */
    public EditText etFisrtName;
    public EditText etLastName;
    public EditText etEmail;
    public EditText etPassword;
    public TextView etBirthDay;
    public CheckBox cbPolily;
    public Button createAccount;
    public View genderFemale;
    public View genderMale;
    public ScrollView scrollView;
    public TextView tvFirstnameError;
    public TextView tvLastnameError;
    public TextView tvEmailError;
    public TextView tvPasswordError;
    public TextView tvBirthDayError;

    /**
     * Form values. gender, birthday and birthDate are set in this class, and onCreateAccountClick
     * sends all of them as they stand.
     */
    public MFUser.Gender gender;
    public String firstName;
    public String lastName;
    public String email;
    public String password;
    public String birthday;
    public Date birthDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Must follow setContentView so the views exist when bound.
        ButterKnife.bind(this);
        etFisrtName.setOnEditorActionListener(this);
        etLastName.setOnEditorActionListener(this);
        etEmail.setOnEditorActionListener(this);
        etPassword.setOnEditorActionListener(this);
        // The create-account button starts disabled until a subclass enables it.
        updateCreateAccountButton(false);
    }

    public abstract boolean validateAllFields();

    public abstract void updateCreateAccountState();

    public abstract void updateCreateAccountButton(Boolean isFormValid);

    /**
     * Called for one field at a time. Its result is ignored by onFieldChanged, which always goes
     * on to updateCreateAccountState.
     */
    public abstract boolean isFieldValid(TextView view);

    public int getAge(Date birthDate) {
        return DateHelper.getAge(birthDate);
    }

    /**
     * The text-change hooks for all four text fields route through onFieldChanged.
     */
    public void onFirstNameTextChange(CharSequence s) {
        onFieldChanged(etFisrtName);
    }

    public void onLastNameTextChange(CharSequence s) {
        onFieldChanged(etLastName);
    }

    public void onEmailTextChange(CharSequence s) {
        onFieldChanged(etEmail);
    }

    public void onPasswordTextChange(CharSequence s) {
        onFieldChanged(etPassword);
    }

    private void onFieldChanged(TextView field) {
        isFieldValid(field);
        updateCreateAccountState();
    }

    /** Female or male: the chosen button turns deactive, the other white. */
    public void onGenderClick(View view) {
        // Any view other than genderFemale is treated as male.
        boolean female = view == genderFemale;
        gender = female ? MFUser.Gender.FEMALE : MFUser.Gender.MALE;
        // The chosen button gets the deactive colour and the other gets white.
        genderFemale.setBackgroundColor(ContextCompat.getColor(this, female ? R.color.deactive : R.color.white));
        genderMale.setBackgroundColor(ContextCompat.getColor(this, female ? R.color.white : R.color.deactive));
        updateCreateAccountState();
    }

    public void onPolicyClick() {
        updateCreateAccountState();
    }

    public void onBirthdayClick() {
        DateHelper.pickDate(this, birthDate, new DateHelper.DateListener() {
            @Override
            public void onDatePicked(Date date, String text) {
                // Both the Date and its text are kept. The text is what gets sent to the server.
                birthDate = date;
                birthday = text;
                etBirthDay.setText(birthday);
                onFieldChanged(etBirthDay);
            }
        });
    }

    public void onCreateAccountClick() {
        MFUser user = new MFUser();
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setEmail(email);
        user.setBirthday(birthday);
        user.setGender(gender);
        // Disabled while the request runs so a second tap cannot sign up twice. It is re-enabled
        // only on failure.
        createAccount.setEnabled(false);
        MFProfile.getInstance().signUp(this, user, password, new MFProfile.Callback() {
            @Override
            public void onSuccess() {
                // Success starts the next onboarding step and closes this form.
                BaseOnboardingActivity.start(BaseSignUpActivity.this);
                finish();
            }

            @Override
            public void onFail(MFResponse response, int serverError) {
                createAccount.setEnabled(true);
                // A 409 conflict is shown inline as an email already in use. A negative code opens
                // the network error screen, and any other code opens the general error screen.
                if (serverError == 409) {
                    tvEmailError.setText(R.string.error_email_used);
                    tvEmailError.setVisibility(View.VISIBLE);
                } else {
                    ErrorOnboardingActivity.start(BaseSignUpActivity.this, serverError < 0
                            ? ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK : ErrorOnboardingActivity.Error.ERROR_GENERAL);
                }
            }
        });
    }
}
