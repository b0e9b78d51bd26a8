package com.evlaria.frameworks.buttonservice.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the summary of each session that the button service ran (setup, sync, update), as JSON
 * under the session's start time, until the app has taken it for upload.
 */
public class DataLogServiceProvider {
    private final SharedPreferences store;

    private DataLogServiceProvider(Context context) {
        store = context.getSharedPreferences("data_log_service", Context.MODE_PRIVATE);
    }

    public static DataLogServiceProvider getInstance(Context context) {
        return new DataLogServiceProvider(context);
    }

    public void save(long startTime, String json) {
        store.edit().putString(String.valueOf(startTime), json).commit();
    }

    public String getById(long startTime) {
        return store.getString(String.valueOf(startTime), null);
    }

    public void removeById(long startTime) {
        store.edit().remove(String.valueOf(startTime)).commit();
    }
}
