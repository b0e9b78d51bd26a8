package com.solrerio;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * While the keyboard is up for a field, a touch on the given view (the list under the field) puts
 * the keyboard away.
 */
public class FocusKeyboardHelper {
    public FocusKeyboardHelper(final Activity activity, View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View focus = activity.getCurrentFocus();
                if (focus != null) {
                    KeyboardUtils.setKeyboardVisible(focus, activity, false);
                }
                return false;
            }
        });
    }
}
