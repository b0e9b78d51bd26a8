package com.solrerio;

import android.app.Activity;
import android.graphics.Color;

/**
 * The Diesel brand's look: its screens have a black status bar.
 */
public final class DieselActivityHelper {
    private DieselActivityHelper() {
    }

    public static void applyStatusBar(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.BLACK);
    }
}
