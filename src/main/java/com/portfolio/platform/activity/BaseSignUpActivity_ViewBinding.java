/*
 * Wires a sign-up screen's views into the fields of its activity and sends input back to it. The
 * constructor looks up each required view by id, puts one shared click listener on five views and
 * one text watcher on each of four text fields, and keeps both sets. Keeping them lets unbind()
 * detach exactly the same objects. unbind() may run once after construction; a second call throws,
 * because target is null by then. The position of each watcher in the array ties it to its field,
 * so the constructor and unbind() must use the same indexes.
 */
package com.portfolio.platform.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chaps.connected.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the views of BaseSignUpActivity and routes their clicks and text changes to it; unbind()
 * undoes this.
 */
public class BaseSignUpActivity_ViewBinding<T extends BaseSignUpActivity> implements Unbinder {
    /**
     * Not null from construction until unbind(), which sets it to null to mark the bindings as
     * cleared.
     */
    public T target;
    /**
     * Kept so that unbind() clears the click listener on the same five views it was set on.
     */
    public View[] clickViews;
    /**
     * Indexes 0 to 3 belong to first name, last name, email and password, and the same index is
     * used to add and to remove each watcher.
     */
    public TextWatcher[] watchers;

    public BaseSignUpActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if the id is missing or its view has another type,
        // so a layout that lacks any of these views cannot be bound.
        target.etFisrtName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFisrtName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etBirthDay = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthDay'", TextView.class);
        target.cbPolily = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'cbPolily'", CheckBox.class);
        target.createAccount = Utils.findRequiredViewAsType(source, R.id.bt_create_account, "field 'createAccount'", Button.class);
        // The two gender buttons are bound as plain View, so any view type works for them.
        target.genderFemale = Utils.findRequiredView(source, R.id.bt_sign_up_female, "field 'genderFemale'");
        target.genderMale = Utils.findRequiredView(source, R.id.bt_sign_up_male, "field 'genderMale'");
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.tvFirstnameError = Utils.findRequiredViewAsType(source, R.id.tv_first_name_error, "field 'tvFirstnameError'", TextView.class);
        target.tvLastnameError = Utils.findRequiredViewAsType(source, R.id.tv_last_name_error, "field 'tvLastnameError'", TextView.class);
        target.tvEmailError = Utils.findRequiredViewAsType(source, R.id.tv_email_error, "field 'tvEmailError'", TextView.class);
        target.tvPasswordError = Utils.findRequiredViewAsType(source, R.id.tv_password_error, "field 'tvPasswordError'", TextView.class);
        target.tvBirthDayError = Utils.findRequiredViewAsType(source, R.id.tv_birthday_error, "field 'tvBirthDayError'", TextView.class);

        // Each view listed here gets the same listener; dispatch compares views by identity, so
        // their order in the array does not matter.
        clickViews = new View[]{target.genderFemale, target.genderMale, target.createAccount, target.etBirthDay, target.cbPolily};
        // One listener serves all five views, and the debouncing base suppresses rapid repeat
        // clicks, so a double tap on create account reaches onCreateAccountClick once.
        DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if (view == target.createAccount) {
                    target.onCreateAccountClick();
                } else if (view == target.etBirthDay) {
                    target.onBirthdayClick();
                } else if (view == target.cbPolily) {
                    target.onPolicyClick();
                } else {
                    // Any view not matched above is one of the two gender buttons, so
                    // onGenderClick receives the view itself to tell female from male.
                    target.onGenderClick(view);
                }
            }
        };
        for (View view : clickViews) {
            view.setOnClickListener(clickListener);
        }
        watchers = new TextWatcher[]{
                new Watcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        target.onFirstNameTextChange(s);
                    }
                },
                new Watcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        target.onLastNameTextChange(s);
                    }
                },
                new Watcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        target.onEmailTextChange(s);
                    }
                },
                new Watcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        target.onPasswordTextChange(s);
                    }
                }};
        // Watchers are added rather than set, so they join any listeners the fields already have;
        // removing them later needs these same instances.
        target.etFisrtName.addTextChangedListener(watchers[0]);
        target.etLastName.addTextChangedListener(watchers[1]);
        target.etEmail.addTextChangedListener(watchers[2]);
        target.etPassword.addTextChangedListener(watchers[3]);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        for (View view : clickViews) {
            // Passing null removes the listener, which lets go of the anonymous listener that
            // holds target.
            view.setOnClickListener(null);
        }
        target.etFisrtName.removeTextChangedListener(watchers[0]);
        target.etLastName.removeTextChangedListener(watchers[1]);
        target.etEmail.removeTextChangedListener(watchers[2]);
        target.etPassword.removeTextChangedListener(watchers[3]);
        // Dropping the arrays and target lets the activity be collected even if this binding
        // object is still referenced.
        clickViews = null;
        watchers = null;
        this.target = null;
    }

    /**
     * Supplies empty before and after callbacks, so each watcher above overrides only
     * onTextChanged.
     */
    private abstract static class Watcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
