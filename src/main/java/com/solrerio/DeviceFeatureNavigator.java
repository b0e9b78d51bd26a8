package com.solrerio;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens what a device can do: the settings' supported-features screen (its part names it by class,
 * as it comes with the settings).
 */
public final class DeviceFeatureNavigator {
    private DeviceFeatureNavigator() {
    }

    public static void start(Activity activity, String serial) {
        activity.startActivity(new Intent().setClassName(activity, "com.portfolio.platform.activity.setting.SettingSupportDeviceFeaturesActivity")
                .putExtra("serial", serial));
    }
}
