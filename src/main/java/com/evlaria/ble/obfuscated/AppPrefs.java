/*
 * Opens a private SharedPreferences file by name from the application context, returning null
 * while no context is available.
 */
package com.evlaria.ble.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    public static SharedPreferences getPreferences(String name) {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
