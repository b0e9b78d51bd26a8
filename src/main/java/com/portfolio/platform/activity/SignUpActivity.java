/*
 * Drives the sign-up form. validateField reads each input into the inherited firstName, lastName,
 * email and password fields, and shows or hides a red error line and error text. validateAllFields
 * and updateCreateAccountState combine those values with gender, the policy checkbox and an age of
 * at least 16 to set the create-account button. Keyboard done/next actions, the gender buttons and
 * the per-field text-change callbacks all feed back into these checks. onCreate must run before
 * any of them, since it looks up the extra error-line and hint views and picks female as the
 * starting gender.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chaps.connected.R;
import com.solrerio.InputFieldUtils;
import com.evlaria.frameworks.profile.MFUser;
import com.evlaria.frameworks.profile.MFUserValidation;

public class SignUpActivity extends BaseSignUpActivity {

    /**
     * Each ...ErrorLine view is a red underline shown while its field is invalid; each ...Hint
     * view is a label shown only while its box has text.
     */
    public View firstNameErrorLine;

    public View firstNameHint;

    public View lastNameErrorLine;

    public View lastNameHint;

    public View emailErrorLine;

    public View emailHint;

    public View passwordErrorLine;

    public View passwordHint;

    public View birthdayErrorLine;

    public View birthdayHint;

    /**
     * The third gender button, handled here rather than in the base class.
     */
    public View signUpOtherView;


    /**
     * Opens the form with a bare intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SignUpActivity.class);
        context.startActivity(intent);
    }

    /**
     * validate all field in signup form
     *
     * @return true if all fields are valid
     */
    @Override
    public boolean validateAllFields() {
        // The && chain stops at the first invalid field, so fields after it are not re-read and
        // their error state is left as it was. Name errors stay hidden here; email and password
        // errors are shown. The birthday must be given and make the user at least 16.
        boolean isFormValid = validateField(etFisrtName, false) && validateField(etLastName, false) &&
                validateField(etEmail, true) && validateField(etPassword, true) && (gender != null) && cbPolily.isChecked()
                && !TextUtils.isEmpty(birthday) && getAge(birthDate) >= 16;
        // Sets only the enabled state; unlike updateCreateAccountButton it leaves the text color
        // as it was.
        createAccount.setEnabled(isFormValid);
        return isFormValid;
    }

    //Update create Account button text color and enabled state.
    @Override
    public void updateCreateAccountState() {
        // Works only from the cached strings that validateField fills in, so a box that has text
        // but was never validated still counts as empty here.
        if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(email)
                && !TextUtils.isEmpty(birthday)
                && (gender != null) && cbPolily.isChecked() && getAge(birthDate) >= 16) {
            updateCreateAccountButton(true);
        } else {
            updateCreateAccountButton(false);
        }
    }

    /**
     * @param view             the field to validate
     * @param showErrorMessage is true if show error message border line is red and error message
     *                         is shown, otherwise is not shown
     * @return true if the field is valid
     */
    public final boolean validateField(TextView view, boolean showErrorMessage) {
        // Picks the branch by object identity against each known input. Each text branch caches
        // the value it reads before testing it, so the cached fields track the last validation,
        // not the last keystroke.
        if (view == etFisrtName) {
            firstName = etFisrtName.getText().toString().trim();
            if (firstName.length() == 0) {
                if (showErrorMessage) {
                    firstNameErrorLine.setVisibility(View.VISIBLE);
                    tvFirstnameError.setVisibility(View.VISIBLE);
                    tvFirstnameError.setText(R.string.error_missing_first_name);
                }
                return false;
            } else {
                // A valid value always hides the error, even when showErrorMessage is false, so a
                // silent check can clear an error that was shown earlier.
                tvFirstnameError.setVisibility(View.GONE);
                firstNameErrorLine.setVisibility(View.GONE);
                return true;
            }
        } else if (view == etLastName) {
            lastName = etLastName.getText().toString().trim();
            if (lastName.length() == 0) {
                if (showErrorMessage) {
                    lastNameErrorLine.setVisibility(View.VISIBLE);
                    tvLastnameError.setVisibility(View.VISIBLE);
                    tvLastnameError.setText(R.string.error_missing_last_name);
                }
                return false;
            } else {
                tvLastnameError.setVisibility(View.GONE);
                lastNameErrorLine.setVisibility(View.GONE);
                return true;
            }
        } else if (view == etEmail) {
            // The stored email is lowercased and trimmed, but the validity check reads the raw
            // text in the box.
            email = etEmail.getText().toString().toLowerCase().trim();
            if (!MFUserValidation.isEmailValid(etEmail.getText().toString())) {
                if (showErrorMessage) {
                    emailErrorLine.setVisibility(View.VISIBLE);
                    tvEmailError.setVisibility(View.VISIBLE);
                    tvEmailError.setText(R.string.error_invalid_email);
                }
                return false;
            } else {
                tvEmailError.setVisibility(View.GONE);
                emailErrorLine.setVisibility(View.GONE);
                return true;
            }
        } else if (view == etBirthDay) {
            // The birthday label is always shown. The age comes from birthDate, not from the box
            // text, so the result depends on whatever date was last stored there.
            birthdayHint.setVisibility(View.VISIBLE);
            if (getAge(birthDate) < 16) {
                // Scrolls to the bottom even during a silent check, which brings the birthday
                // field into view.
                scrollView.fullScroll(View.FOCUS_DOWN);
                if (showErrorMessage) {
                    tvBirthDayError.setVisibility(View.VISIBLE);
                    birthdayErrorLine.setVisibility(View.VISIBLE);
                    tvBirthDayError.setText(R.string.error_age_14);
                }
                return false;
            } else {
                tvBirthDayError.setVisibility(View.GONE);
                birthdayErrorLine.setVisibility(View.GONE);
                return true;
            }
        } else if (view == etPassword) {
            password = etPassword.getText().toString().trim();
            if (!MFUserValidation.isPasswordValid(password)) {
                if (showErrorMessage) {
                    passwordErrorLine.setVisibility(View.VISIBLE);
                    tvPasswordError.setVisibility(View.VISIBLE);
                    // On failure, shows the full password rules text.
                    tvPasswordError.setText(getResources().getString(R.string.password_instruction));
                }
                return false;
            } else {
                tvPasswordError.setVisibility(View.GONE);
                passwordErrorLine.setVisibility(View.GONE);
                return true;
            }
        }
        // Reached only for a view that is none of the five inputs.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstNameErrorLine = findViewById(R.id.firstNameErrorLine);
        firstNameHint = findViewById(R.id.tv_first_name_hint);
        lastNameErrorLine = findViewById(R.id.lastNameErrorLine);
        lastNameHint = findViewById(R.id.tv_last_name_hint);
        emailErrorLine = findViewById(R.id.emailErrorLine);
        emailHint = findViewById(R.id.tv_email_hint);
        passwordErrorLine = findViewById(R.id.passwordErrorLine);
        passwordHint = findViewById(R.id.tv_password_hint);
        birthdayErrorLine = findViewById(R.id.birthdayErrorLine);
        birthdayHint = findViewById(R.id.tv_birthday_hint);
        signUpOtherView = findViewById(R.id.bt_sign_up_other);
        // Female starts selected: the selected gender button gets the deactive color and the
        // others get white, matching the gender set below.
        genderFemale.setBackgroundColor(ContextCompat.getColor(this, R.color.deactive));
        genderMale.setBackgroundColor(ContextCompat.getColor(this, R.color.white));

        signUpOtherView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        gender = MFUser.Gender.FEMALE;

        // Every callback in this watcher is empty. The per-field reactions to typing are the
        // on...TextChange overrides further down.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etFisrtName.addTextChangedListener(textWatcher);
        etLastName.addTextChangedListener(textWatcher);
        etEmail.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        InputFieldUtils.attach(etFisrtName, this);
        InputFieldUtils.attach(etLastName, this);
        InputFieldUtils.attach(etEmail, this);
        InputFieldUtils.attach(etPassword, this);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Done and Next are handled the same way: the current box is validated with its errors
        // shown.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT) {
            handled = true;
            // A valid box triggers a full recheck, which may enable the button; an invalid box
            // disables the button at once.
            if (isFieldValid(v)) {
                validateAllFields();
            } else {
                handled = false;
                createAccount.setEnabled(false);
            }
            // After a valid password, the birthday box is clicked when no birthday is set or it
            // fails the age check, which moves the user on to that field.
            if (v == etPassword && handled) {
                if (TextUtils.isEmpty(birthday) || !isFieldValid(etBirthDay)) {
                    etBirthDay.performClick();
                }
            }
            // Returning false for a valid field lets the keyboard's default action, such as moving
            // focus, go ahead. Returning true for an invalid field consumes the action, so focus
            // stays put.
            return !handled;
        }
        return false;
    }

    @Override
    public void onEmailTextChange(CharSequence s) {
        super.onEmailTextChange(s);
        // The hint appears only while the box has text; for example, deleting the last character
        // hides it.
        emailHint.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFirstNameTextChange(CharSequence s) {
        super.onFirstNameTextChange(s);
        firstNameHint.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onGenderClick(View view) {
        // For male and female, the other button is reset to white and the base class handles the
        // rest. The other button is handled entirely here: it sets all three colors, sets gender
        // to OTHER and runs a full recheck.
        if (view.getId() != R.id.bt_sign_up_other) {
            signUpOtherView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            super.onGenderClick(view);
        } else {
            genderMale.setBackgroundColor(getResources().getColor(R.color.white));
            genderFemale.setBackgroundColor(getResources().getColor(R.color.white));
            signUpOtherView.setBackgroundColor(getResources().getColor(R.color.deactive));
            gender = MFUser.Gender.OTHER;
            validateAllFields();
        }
    }

    @Override
    public void onLastNameTextChange(CharSequence s) {
        super.onLastNameTextChange(s);
        lastNameHint.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPasswordTextChange(CharSequence s) {
        super.onPasswordTextChange(s);
        passwordHint.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateCreateAccountButton(Boolean isFormValid) {
        // The disabled state also switches the label to a dimmer color.
        createAccount.setTextColor(ContextCompat.getColor(this, isFormValid ? R.color.white : R.color.white40));
        createAccount.setEnabled(isFormValid);
    }

    @Override
    public boolean isFieldValid(TextView view) {
        // Always shows errors, so any failure reached through isFieldValid shows the red line and
        // message.
        return validateField(view, true);
    }
}
