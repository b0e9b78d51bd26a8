package com.evlaria.ble.obfuscated;

import android.content.Context;

import com.evlaria.ble.util.LogUtils;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;

/**
 * The SDK's hold on the app: its context, its log level and where it uploads logs. The server's
 * address is the app's server setting, read each time it is used.
 */
public class AppContext {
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
        return context == null ? null : MFProfileConfigurationUtils.getBaseUrl(context);
    }
}
