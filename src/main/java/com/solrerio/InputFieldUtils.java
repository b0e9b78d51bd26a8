/*
 * Gives an EditText a focus listener that closes the soft keyboard when focus leaves the field for
 * a view that is not an EditText.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class InputFieldUtils {
    /**
     * Hides the keyboard when the field loses focus to a view that takes no text.
     */
    public static void attach(EditText field, final Activity activity) {
        // A view keeps a single focus-change listener, so this replaces any listener set on the
        // field before.
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // If focus moved to another EditText, the keyboard stays open, so moving between
                // fields does not close and reopen it. getCurrentFocus returns null when nothing
                // has focus, and null fails the instanceof test, so the keyboard is hidden then
                // too.
                if (!hasFocus && !(activity.getCurrentFocus() instanceof EditText)) {
                    InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }
}
