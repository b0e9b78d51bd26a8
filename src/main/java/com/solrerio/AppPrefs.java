/*
 * Reads and writes app settings in one SharedPreferences file. Most flags go through
 * putUserBoolean/getUserBoolean or saveUserInt/getUserInt, which append the signed-in user's id to
 * the key so each user keeps separate values; with no current user those writes do nothing and
 * those reads return the caller's default. Other keys are global, prefixed with a device family
 * name, or handled by hand with a user-id key, an object-id fallback on read and a bare key when
 * nobody is signed in. All writes use apply, so they show in memory at once and reach disk
 * asynchronously.
 */
package com.solrerio;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.UserInfoService;

import java.util.Date;

public class AppPrefs {
    /**
     * Log tag passed to MFLogger by the what's-new and version-name methods.
     */
    public static final String TAG = "com.solrerio.p32";

    /**
     * Every accessor here goes through this; mode 0 is Context.MODE_PRIVATE, and Android hands
     * back the same instance for the same file name, so separate calls see each other's applied
     * edits.
     */
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("project_fossil_wearables_fossil", 0);
    }

    /**
     * Per-user flag: false when unset or when no user is signed in, and the matching setter is
     * ignored in that case.
     */
    public static boolean isAlarmOnboardingShown(Context context) {
        return getUserBoolean(context, "KEY_ALARM_ONBOARDING_DID_SHOW", false);
    }

    public static void setAlarmOnboardingShown(Context context, boolean alarmOnboardingShown) {
        putUserBoolean(context, "KEY_ALARM_ONBOARDING_DID_SHOW", alarmOnboardingShown);
    }

    public static boolean isNotificationOnboardingShown(Context context) {
        return getUserBoolean(context, "KEY_NOTIFICATION_ONBOARDING_DID_SHOW", false);
    }

    public static void setNotificationOnboardingShown(Context context, boolean notificationOnboardingShown) {
        putUserBoolean(context, "KEY_NOTIFICATION_ONBOARDING_DID_SHOW", notificationOnboardingShown);
    }

    public static boolean isTimezoneOnboardingShown(Context context) {
        return getUserBoolean(context, "KEY_TIMEZONE_ONBOARDING_DID_SHOW", false);
    }

    public static void setTimezoneOnboardingShown(Context context, boolean timezoneOnboardingShown) {
        putUserBoolean(context, "KEY_TIMEZONE_ONBOARDING_DID_SHOW", timezoneOnboardingShown);
    }

    public static boolean isLinkOnboardingShown(Context context) {
        return getUserBoolean(context, "KEY_LINK_ONBOARDING_DID_SHOW", false);
    }

    public static void setLinkOnboardingShown(Context context, boolean didShow) {
        putUserBoolean(context, "KEY_LINK_ONBOARDING_DID_SHOW", didShow);
    }

    /**
     * The key is the family's enum name, a hyphen, then the flag name, with the user id appended
     * by getUserBoolean, so each family and user pair has its own flag.
     */
    public static boolean isSlimLinkOnboardingShown(Context context, MFDeviceFamily mfDeviceFamily) {
        return getUserBoolean(context, mfDeviceFamily.name() + "-KEY_SLIM_LINK_ONBOARDING_DID_SHOW", false);
    }

    public static void setSlimLinkOnboardingShown(Context context, MFDeviceFamily mfDeviceFamily, boolean didShow) {
        putUserBoolean(context, mfDeviceFamily.name() + "-KEY_SLIM_LINK_ONBOARDING_DID_SHOW", didShow);
    }

    /** Whether a button of the watch was set to the second time zone. */
    public static void setSecondTimeZoneMapped(Context context, boolean mapped) {
        // Stored under a global key, not per user, so it applies to whoever is signed in.
        getPreferences(context).edit().putBoolean("SECOND_TIMEZONE_MAPPED", mapped).apply();
    }

    /**
     * Writes false for each MFDeviceFamily constant; with no current user putUserBoolean skips
     * every one of these writes.
     */
    public static void resetSlimLinkOnboardingForAllFamilies(Context context) {
        for (int i = 0; i < MFDeviceFamily.values().length; i++) {
            setSlimLinkOnboardingShown(context, MFDeviceFamily.values()[i], false);
        }
    }

    /**
     * Global flag, logged on each read.
     */
    public static boolean isWhatsNewShowed(Context context) {
        boolean isShowed = getPreferences(context).getBoolean("WHATS_NEW_WAS_SHOWED", false);
        MFLogger.d(TAG, "isWhatsNewShowed isShowed=" + isShowed);
        return isShowed;
    }

    public static void setWhatsNewShowed(Context context, boolean isShowed) {
        MFLogger.d(TAG, "setWhatsNewIsShowed isShowed=" + isShowed);
        getPreferences(context).edit().putBoolean("WHATS_NEW_WAS_SHOWED", isShowed).apply();
    }

    /**
     * Unlike the other per-user flags this defaults to true, and it also returns true when no user
     * is signed in.
     */
    public static boolean isNotificationEnabled(Context context) {
        return getUserBoolean(context, "enable_notification", true);
    }

    public static void setEnableNotification(Context context, boolean enable) {
        putUserBoolean(context, "enable_notification", enable);
    }

    /** How the watch shows notifications, as the user chose it (0 unless set). */
    public static int getNotificationMode(Context context) {
        // Read from a global key, so it is shared by all users on the device.
        return getInt2(context, "notification_mode", 0);
    }

    public static boolean isAlarmEnabled(Context context) {
        return getUserBoolean(context, "enable_alarm", false);
    }

    public static void setAlarmEnabled(Context context, boolean enable) {
        putUserBoolean(context, "enable_alarm", enable);
    }

    public static boolean isSecondTimezoneEnabled(Context context) {
        return getUserBoolean(context, "enable_second_timezone", false);
    }

    public static void setEnableSecondTimezone(Context context, boolean enable) {
        putUserBoolean(context, "enable_second_timezone", enable);
    }

    public static boolean isNeedShowOnboardingGetStart(Context context) {
        return getUserBoolean(context, "KEY_NEED_SHOW_ONBOARDING_GET_START", false);
    }

    public static void setNeedShowOnboardingGetStart(Context context, boolean needShowOnboardingGetStart) {
        putUserBoolean(context, "KEY_NEED_SHOW_ONBOARDING_GET_START", needShowOnboardingGetStart);
    }

    /**
     * Checks the user-id key first and reads the object-id key only when that key is absent, so a
     * stored false under the user id wins over a true under the object id. With no user it reads
     * the bare key.
     */
    public static boolean isCountDownOnboardingGotIt(Context context) {
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        if (currentUser != null) {
            if (getPreferences(context).contains("PREFS_ADD_COUNT_DOWN_ONBOARDING_GOT_IT" + currentUser.getUserId())) {
                return getPreferences(context).getBoolean("PREFS_ADD_COUNT_DOWN_ONBOARDING_GOT_IT" + currentUser.getUserId(), false);
            }
            // Fall back to the value stored under the user's object id.
            return getPreferences(context).getBoolean("PREFS_ADD_COUNT_DOWN_ONBOARDING_GOT_IT" + currentUser.getUserObjectId(), false);
        }
        return getPreferences(context).getBoolean("PREFS_ADD_COUNT_DOWN_ONBOARDING_GOT_IT", false);
    }

    /**
     * Always writes true under the user-id key, never the object-id key, or under the bare key
     * when no user is signed in; nothing in this class sets it back to false.
     */
    public static void setCountDownOnboardingGotIt(Context context) {
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        if (currentUser != null) {
            getPreferences(context).edit().putBoolean("PREFS_ADD_COUNT_DOWN_ONBOARDING_GOT_IT" + currentUser.getUserId(), true).apply();
            return;
        }
        getPreferences(context).edit().putBoolean("PREFS_ADD_COUNT_DOWN_ONBOARDING_GOT_IT", true).apply();
    }

    public static int getNumberOfTimeSyncSuccess(Context context) {
        return getUserInt(context, "KEY_NUMBER_OF_TIME_SYNC_SUCCESS", 0);
    }

    /**
     * Read-modify-write of the per-user counter: a stored 2 becomes 3, and an unset value counts
     * as 0 so the first call stores 1. With no user the read returns 0 and the write is skipped.
     */
    public static void incrementTimeSyncSuccess(Context context) {
        saveUserInt(context, "KEY_NUMBER_OF_TIME_SYNC_SUCCESS", getUserInt(context, "KEY_NUMBER_OF_TIME_SYNC_SUCCESS", 0) + 1);
    }

    public static void resetSyncSuccessCount(Context context) {
        saveUserInt(context, "KEY_NUMBER_OF_TIME_SYNC_SUCCESS", 0);
    }

    /**
     * Returns a fixed version name until a value has been stored.
     */
    public static String getLatestAppVersionNameInPlayStore(Context context) {
        return getPreferences(context).getString("KEY_LASTEST_APP_VERSION_NAME_IN_PLAY_STORE", "1.17.2");
    }

    public static void setLatestAppVersionNameInPlayStore(Context context, String newAppVersion) {
        getPreferences(context).edit().putString("KEY_LASTEST_APP_VERSION_NAME_IN_PLAY_STORE", newAppVersion).apply();
    }

    /**
     * Empty string when no version has been ignored yet.
     */
    public static String getIgnoredAppVersionInPlayStore(Context context) {
        return getPreferences(context).getString("IGNORED_APP_VERSION_IN_PLAY_STORE", "");
    }

    public static void setIgnoredAppVersionInPlayStore(Context context, String newAppVersion) {
        getPreferences(context).edit().putString("IGNORED_APP_VERSION_IN_PLAY_STORE", newAppVersion).apply();
    }

    /**
     * A never-set value reads as 0, giving the epoch date, which is earlier than any real check
     * time.
     */
    public static Date getCheckedNewAppAvailableDate(Context context) {
        return new Date(getPreferences(context).getLong("CHECKED_NEW_APP_AVAILABLE_IN_PLAY_STORE_DATE", 0));
    }

    /**
     * A null date is ignored and the previous value stays.
     */
    public static void setCheckedNewAppAvailableDate(Context context, Date value) {
        if (value != null) {
            getPreferences(context).edit().putLong("CHECKED_NEW_APP_AVAILABLE_IN_PLAY_STORE_DATE", value.getTime()).apply();
        }
    }

    /**
     * Only setLastAppVersionName sets this, so it tells a stored name apart from the fallback
     * returned by getLastAppVersionName.
     */
    public static boolean isLastAppVersionNameSaved(Context context) {
        return getPreferences(context).getBoolean("IS_LAST_APP_VERSION_NAME_SAVED", false);
    }

    public static String getLastAppVersionName(Context context) {
        String versionName = getPreferences(context).getString("KEY_USER_LAST_APP_VERSION_NAME", "1.17.2");
        MFLogger.d(TAG, "setLastAppVersionName versionName=" + versionName);
        return versionName;
    }

    public static void setLastAppVersionName(Context context, String versionName) {
        MFLogger.d(TAG, "setLastAppVersionName versionName=" + versionName);
        // The name and the saved flag go through two separate edits, so they are not applied as
        // one unit.
        getPreferences(context).edit().putString("KEY_USER_LAST_APP_VERSION_NAME", versionName).apply();
        getPreferences(context).edit().putBoolean("IS_LAST_APP_VERSION_NAME_SAVED", true).apply();
    }

    /**
     * These four setters write global keys made of the family's enum name, a hyphen and a suffix;
     * none is scoped by user.
     */
    public static void setListFeatureLinkUpdatedTime(Context context, long time, MFDeviceFamily deviceFamily) {
        getPreferences(context).edit().putLong(deviceFamily.name() + "-LIST_FEATURE_LINK_UPDATED_TIME", time).apply();
    }

    public static void setDefaultFeatureLinkUpdatedTime(Context context, long time, MFDeviceFamily deviceFamily) {
        getPreferences(context).edit().putLong(deviceFamily.name() + "-DEFAULT_FEATURE_LINK_UPDATED_TIME", time).apply();
    }

    public static void setListFavoriteMappingSetNeedsUpdating(Context context, boolean isNeedsUpdating, MFDeviceFamily deviceFamily) {
        getPreferences(context).edit().putBoolean(deviceFamily.name() + "-LIST_FEATURED_FAVORITEMAPPINGSET_NEEDED_UPDATING", isNeedsUpdating).apply();
    }

    public static void setDefaultFavoriteMappingSetNeedsUpdating(Context context, boolean isNeedsUpdating, MFDeviceFamily deviceFamily) {
        getPreferences(context).edit().putBoolean(deviceFamily.name() + "-DEFAULT_FAVORITEMAPPINGSET_NEEDED_UPDATING", isNeedsUpdating).apply();
    }

    /**
     * Uses the user-id key when a user is given, else the bare key; isExchangeTokenComplete reads
     * only user-scoped keys, never the bare one.
     */
    public static void setExchangeTokenComplete(Context context, MFUser currentUser, boolean isExchanged) {
        if (currentUser != null) {
            getPreferences(context).edit().putBoolean("is_exchange_token_complete" + currentUser.getUserId(), isExchanged).apply();
            return;
        }
        getPreferences(context).edit().putBoolean("is_exchange_token_complete", isExchanged).apply();
    }

    /**
     * Prefers the user-id key and falls back to the object-id key only when the former is absent;
     * currentUser is dereferenced, so it must be non-null.
     */
    public static boolean isExchangeTokenComplete(Context context, MFUser currentUser) {
        if (getPreferences(context).contains("is_exchange_token_complete" + currentUser.getUserId())) {
            return getPreferences(context).getBoolean("is_exchange_token_complete" + currentUser.getUserId(), false);
        }
        return getPreferences(context).getBoolean("is_exchange_token_complete" + currentUser.getUserObjectId(), false);
    }

    public static void setLastTimeLoadDeviceData(Context context, long lastTimeLoadDeviceDataInMillis) {
        getPreferences(context).edit().putLong("KEY_LAST_TIME_LOAD_DEVICE_DATA_FROM_SERVER", lastTimeLoadDeviceDataInMillis).apply();
    }

    public static long getLastTimeLoadDeviceData(Context context) {
        return getPreferences(context).getLong("KEY_LAST_TIME_LOAD_DEVICE_DATA_FROM_SERVER", 0);
    }

    public static void setReloadListSavedFavoriteMappingSet(Context context, boolean isReload) {
        putUserBoolean(context, "KEY_RELOAD_LIST_SAVED_FAVORITE_MAPPING_SET", isReload);
    }

    /**
     * Per-user key when signed in, otherwise the bare key.
     */
    public static void setInstallationId(Context context, String installationId) {
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        if (currentUser != null) {
            getPreferences(context).edit().putString("installation_id_android" + currentUser.getUserId(), installationId).apply();
            return;
        }
        getPreferences(context).edit().putString("installation_id_android", installationId).apply();
    }

    public static void setCustomizeOptionNotificationWarning(Context context, boolean isShow) {
        putUserBoolean(context, "DO_SHOW_CUSTOMIZE_OPTION_NOTIFICATION_WARNING", isShow);
    }

    /**
     * Global key; the empty string that resetAllOnboardingPrefs writes is also what the getter
     * returns when unset, so both mean no low-battery device.
     */
    public static void setLowBatteryDevice(Context context, String serialNumber) {
        putString2(context, "KEY_LOW_BATTERY_DEVICE", serialNumber);
    }

    public static String getLowBatteryDevice(Context context) {
        return getString2(context, "KEY_LOW_BATTERY_DEVICE", "");
    }

    public static void setBackNotification(Context context, boolean isBackNotification) {
        putUserBoolean(context, "KEY_BACK_NOTIFICATION", isBackNotification);
    }

    /**
     * Global int defaulting to 25, the same value resetAllOnboardingPrefs writes back.
     */
    public static int getDebugReplaceBatteryLevel(Context context) {
        return getInt2(context, "KEY_DEBUG_REPLACE_BATTERY_LEVEL", 25);
    }

    public static void setDebugReplaceBatteryLevel(Context context, int percentage) {
        setIntValue(context, "KEY_DEBUG_REPLACE_BATTERY_LEVEL", percentage);
    }

    /**
     * Writes a global int under the exact key given, with no user id appended.
     */
    public static void setIntValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Uses the application instance as context, so no caller context is needed; the per-user
     * writes inside only take effect while a user is signed in. The customize-option warning goes
     * back to true and the debug battery level to 25, the other values to false or empty.
     */
    public static void resetAllOnboardingPrefs() {
        setAlarmOnboardingShown(PortfolioApp.getInstance(), false);
        setTimezoneOnboardingShown(PortfolioApp.getInstance(), false);
        setBackNotification(PortfolioApp.getInstance(), false);
        setNotificationOnboardingShown(PortfolioApp.getInstance(), false);
        setLinkOnboardingShown(PortfolioApp.getInstance(), false);
        setLinkOnboardingShown(PortfolioApp.getInstance(), false);
        resetSlimLinkOnboardingForAllFamilies(PortfolioApp.getInstance());
        setCustomizeOptionNotificationWarning(PortfolioApp.getInstance(), true);
        setLowBatteryDevice(PortfolioApp.getInstance(), "");
        setDebugReplaceBatteryLevel(PortfolioApp.getInstance(), 25);
        // These keys go to the separate AppPreferences store rather than the file behind
        // getPreferences; the notification-warning key there is removed instead of set to false.
        AppPreferences.getInstance().setBoolean("keygoalnotificationstepgoalenable", false);
        AppPreferences.getInstance().setBoolean("keygoalnotificationactivegoalenable", false);
        AppPreferences.getInstance().setBoolean("DEVICE_SPECIFIC_ONBOARDING_DID_SHOW", false);
        AppPreferences.getInstance().setBoolean("LINK_ONBOARDING_DID_SHOW", false);
        AppPreferences.getInstance().remove("DO_NOT_SHOW_NOTIFICATION_WARNING_AGAIN");
        putUserBoolean(PortfolioApp.getInstance(), "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_RING_PHONE", false);
        putUserBoolean(PortfolioApp.getInstance(), "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_TAKE_PHOTO", false);
        putUserBoolean(PortfolioApp.getInstance(), "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_CONTROL_MUSIC", false);
        putUserBoolean(PortfolioApp.getInstance(), "DO_NOT_SHOW_LINK_ONBOARDING_WATCH_MODE_TRACK_GOAL", false);
        putUserBoolean(PortfolioApp.getInstance(), "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_RING_PHONE", false);
        putUserBoolean(PortfolioApp.getInstance(), "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_TAKE_PHOTO", false);
        putUserBoolean(PortfolioApp.getInstance(), "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_CONTROL_MUSIC", false);
        putUserBoolean(PortfolioApp.getInstance(), "DO_NOT_SHOW_LINK_ONBOARDING_TRACKER_MODE_TRACK_GOAL", false);
    }

    /**
     * With a user signed in this also sets the in-memory user's active device id and calls
     * UserInfoService.updateUserInfo; without one it only stores the bare key.
     */
    public static void setActiveDeviceAddress(Context context, String deviceAddress) {
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        if (currentUser != null) {
            getPreferences(context).edit().putString("active_device_address" + currentUser.getUserId(), deviceAddress).apply();
            currentUser.setActiveDeviceId(deviceAddress);
            UserInfoService.updateUserInfo(context);
            return;
        }
        getPreferences(context).edit().putString("active_device_address", deviceAddress).apply();
    }

    /**
     * Same lookup order as isCountDownOnboardingGotIt; returns an empty string when the chosen key
     * holds no value.
     */
    public static String getActiveDeviceAddress(Context context) {
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        if (currentUser != null) {
            if (getPreferences(context).contains("active_device_address" + currentUser.getUserId())) {
                return getPreferences(context).getString("active_device_address" + currentUser.getUserId(), "");
            }
            // Fall back to the value stored under the user's object id.
            return getPreferences(context).getString("active_device_address" + currentUser.getUserObjectId(), "");
        }
        return getPreferences(context).getString("active_device_address", "");
    }

    /**
     * Key and user id are joined with no separator, e.g. key enable_alarm and user id 7 give
     * enable_alarm7. Without a current user the value is dropped without any error.
     */
    public static void putUserBoolean(Context context, String key, boolean value) {
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        if (currentUser != null) {
            getPreferences(context).edit().putBoolean(key + currentUser.getUserId(), value).apply();
        }
    }

    /**
     * Reads the same joined key; returns defaultValue when no user is signed in or nothing is
     * stored for that user.
     */
    public static boolean getUserBoolean(Context context, String key, boolean defaultValue) {
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        if (currentUser != null) {
            return getPreferences(context).getBoolean(key + currentUser.getUserId(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * Int counterpart of putUserBoolean, with the same key scheme and the same skip when no user
     * is signed in.
     */
    public static void saveUserInt(Context context, String key, int value) {
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        if (currentUser != null) {
            getPreferences(context).edit().putInt(key + currentUser.getUserId(), value).apply();
        }
    }

    /**
     * Int counterpart of getUserBoolean, returning defaultValue when no user is signed in.
     */
    public static int getUserInt(Context context, String key, int defaultValue) {
        MFUser currentUser = MFProfile.getInstance().getCurrentUser();
        if (currentUser != null) {
            return getPreferences(context).getInt(key + currentUser.getUserId(), defaultValue);
        }
        return defaultValue;
    }

    /**
     * Unscoped string write; getString2 and getInt2 below read unscoped keys in the same way.
     */
    public static void putString2(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString2(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static int getInt2(Context context, String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Per-user flag, skipped when no user is signed in.
     */
    public static void setHasSetSecondTimezone(Context context, boolean hasSet) {
        putUserBoolean(context, "has_set_second_timezone", hasSet);
    }
}
