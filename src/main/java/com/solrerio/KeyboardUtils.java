/*
 * Two static helpers that ask the InputMethodManager to hide or show the soft keyboard for a view.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the keyboard.
 */
public final class KeyboardUtils {
    /**
     * Never instantiated; only the static methods are used.
     */
    private KeyboardUtils() {
    }

    public static void hideKeyboard(View view, Activity activity) {
        // Does nothing when either argument is null. Otherwise the keyboard is hidden from the
        // window that the view's window token names.
        if (view != null && activity != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows the keyboard for the view, or hides it. */
    public static void setKeyboardVisible(View view, Context context, boolean visible) {
        // Unlike hideKeyboard, this has no null checks, so callers must pass a non-null view and
        // context.
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            // SHOW_IMPLICIT marks the request as not an explicit user action, so the system may
            // decline to show the keyboard.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
