package com.evlaria.frameworks.network.utils;

import android.content.Context;

import com.evlaria.ble.obfuscated.IoUtils;

/**
 * Whether the phone is online (the SDK's check, in IoUtils).
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return IoUtils.isNetworkAvailable(context);
    }
}
