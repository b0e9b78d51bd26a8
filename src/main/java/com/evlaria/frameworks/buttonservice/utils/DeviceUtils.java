package com.evlaria.frameworks.buttonservice.utils;

import android.content.Context;

import com.evlaria.frameworks.common.enums.ButtonType;

/**
 * Device facts that the button service looks up.
 */
public class DeviceUtils {
    private static DeviceUtils instance;

    public static synchronized DeviceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /** The button type of a link action; null for the actions that the watch handles alone. */
    public ButtonType getButtonTypeByAction(int action) {
        for (ButtonType type : ButtonType.values()) {
            for (int typeAction : type.actions) {
                if (typeAction == action) {
                    return type;
                }
            }
        }
        return null;
    }
}
