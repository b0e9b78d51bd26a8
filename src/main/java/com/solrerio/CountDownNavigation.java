/*
 * Static way into the countdown add screen; the private constructor keeps it from being
 * instantiated.
 */
package com.solrerio;

import android.content.Context;

import com.portfolio.platform.activity.countdown.BaseAddCountDownDetailActivity;

public final class CountDownNavigation {
    private CountDownNavigation() {
    }

    /** Opens the add screen, empty. */
    public static void openAddCountDown(Context context) {
        BaseAddCountDownDetailActivity.launch(context, null);
    }
}
