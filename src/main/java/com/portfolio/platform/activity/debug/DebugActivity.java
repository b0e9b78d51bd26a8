package com.portfolio.platform.activity.debug;

import android.app.Activity;
import android.content.Intent;

import com.solrerio.BaseActivity;

/**
 * The help screen that the assign-feature screen's help button opens (its content comes with the
 * settings).
 */
public class DebugActivity extends BaseActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DebugActivity.class));
    }
}
