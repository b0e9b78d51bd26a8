/*
 * Adds inline hints and error lines to the inherited user info form for first name, last name and
 * birthday. onCreate relies on the parent having inflated the layout and set the input fields,
 * then looks up the extra views and attaches a text watcher to each name input. Each watcher
 * toggles its field's hint, clears that field's error once text is entered and refreshes the
 * continue button state. validateInputs shows or hides the error lines and then leaves the
 * pass-or-fail answer to the parent.
 */
package com.portfolio.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.chaps.connected.R;

public class SetupUserInfoActivity extends BaseSetupUserInfoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.firstNameErrorLine = findViewById(R.id.firstNameErrorLine);
        this.firstNameHint = findViewById(R.id.tv_first_name_hint);
        this.lastNameErrorLine = findViewById(R.id.lastNameErrorLine);
        this.lastNameHint = findViewById(R.id.tv_last_name_hint);
        this.birthdayErrorLine = findViewById(R.id.birthdayErrorLine);
        findViewById(R.id.tv_birthday_hint);

        // Shows the hints at once for names that already hold text, since the watchers react only
        // to later edits.
        if (!TextUtils.isEmpty(firstNameInput.getText())) {
            firstNameHint.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(lastNameInput.getText())) {
            lastNameHint.setVisibility(View.VISIBLE);
        }

        firstNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Empty text hides the hint. Any text shows it and hides both the error text and
                // the error line, so an error disappears as soon as the user types.
                if (TextUtils.isEmpty(s)) {
                    getFirstNameHint(SetupUserInfoActivity.this).setVisibility(View.GONE);
                } else {
                    getFirstNameHint(SetupUserInfoActivity.this).setVisibility(View.VISIBLE);

                    // reset first name error
                    firstNameErrorText.setVisibility(View.GONE);
                    getFirstNameErrorLine(SetupUserInfoActivity.this).setVisibility(View.GONE);
                }

                // Runs after every edit, empty or not, so the button state follows the current
                // contents.
                updateContinueButtonState();
            }
        });

        lastNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(s)) {
                    getLastNameHint(SetupUserInfoActivity.this).setVisibility(View.GONE);
                } else {
                    getLastNameHint(SetupUserInfoActivity.this).setVisibility(View.VISIBLE);

                    // reset last name error
                    lastNameErrorText.setVisibility(View.GONE);
                    getLastNameErrorLine(SetupUserInfoActivity.this)
                            .setVisibility(View.GONE);
                }

                updateContinueButtonState();
            }
        });
    }

    @Override
    public void hideEmailIfUnused() {
        super.hideEmailIfUnused();
        // Both GONE and INVISIBLE count as unused, and the whole holder is removed from the layout
        // so no empty space remains.
        if (emailInput.getVisibility() == View.GONE || emailInput.getVisibility() == View.INVISIBLE) {
            findViewById(R.id.emailHolder).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean validateInputs() {
        // first name
        if (firstNameInput.getText().toString().trim().length() == 0) {
            // Trimming means input made only of spaces counts as empty and shows the error line.
            firstNameErrorLine.setVisibility(View.VISIBLE);
        } else {
            firstNameErrorLine.setVisibility(View.GONE);
            firstNameErrorLine.setVisibility(View.GONE);
        }

        // last name
        if (lastNameInput.getText().toString().trim().length() == 0) {
            lastNameErrorLine.setVisibility(View.VISIBLE);
        } else {
            lastNameErrorLine.setVisibility(View.GONE);
        }

        // birthday: required and at least 16 years
        if (birthdayInput.getText().toString().trim().length() == 0) {
            birthdayErrorLine.setVisibility(View.VISIBLE);
        } else if (calculateAge(birthday) < 16) {
            // With a birthday entered, calculateAge(birthday) below 16 shows the same error line
            // as an empty field: an age of 15 shows it, and 16 or more hides it.
            birthdayErrorLine.setVisibility(View.VISIBLE);
        } else {
            birthdayErrorLine.setVisibility(View.GONE);
        }

        // The checks above only change error-line visibility; the returned value comes entirely
        // from the parent's validation.
        return super.validateInputs();
    }

    public static void start(Context context, boolean showBackButton) {
        Intent intent = new Intent(context, SetupUserInfoActivity.class);
        intent.putExtra("SHOW_BACK_BUTTON", showBackButton);
        context.startActivity(intent);
    }

    /**
     * These static accessors let the anonymous watchers reach the view fields through the activity
     * instance.
     */
    public static View getFirstNameHint(SetupUserInfoActivity activity) {
        return activity.firstNameHint;
    }

    public static View getFirstNameErrorLine(SetupUserInfoActivity activity) {
        return activity.firstNameErrorLine;
    }

    public static View getLastNameHint(SetupUserInfoActivity activity) {
        return activity.lastNameHint;
    }

    public static View getLastNameErrorLine(SetupUserInfoActivity activity) {
        return activity.lastNameErrorLine;
    }

    // views
    public View firstNameErrorLine;
    public View firstNameHint;
    public View lastNameErrorLine;
    public View lastNameHint;
    public View birthdayErrorLine;
}
