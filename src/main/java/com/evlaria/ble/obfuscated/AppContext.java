package com.evlaria.ble.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlaria.ble.util.LogUtils;

/**
 * The SDK's hold on the app: its context, its log level and where it uploads logs. The server's
 * address is read from the app's settings each time it is used.
 */
public class AppContext {
    public static final String SETTINGS = "settings";
    public static final String API_BASE_URL = "api_base_url";

    private static Context context;
    private static LogUtils.LogLevel logLevel = LogUtils.LogLevel.DEBUG;
    private static final Config config = new Config();

    public static class Config {
        public String getEndPoint() {
            return getApiBaseUrl() + "/logs";
        }

        /** The app identifies itself to the log server by its package name. */
        public String getAccessKey() {
            return context.getPackageName();
        }
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static LogUtils.LogLevel getLogLevel() {
        return logLevel;
    }

    public static Config getConfig() {
        return config;
    }

    public static String getApiBaseUrl() {
        SharedPreferences settings = AppPrefs.getPreferences(SETTINGS);
        return settings == null ? null : settings.getString(API_BASE_URL, null);
    }
}
