/*
 * Lazily creates and hands out one shared instance of each per-feature download manager, and
 * fetches sleep-day records from the server for a date range. Each manager getter is synchronized
 * on the class and builds its manager from the application instance on first use, storing it in a
 * public static field that later calls return. reset() fetches every manager through its getter
 * before resetting it, so it also creates any that did not exist yet. The sleep-day path reads the
 * range from a Bundle, makes one HTTP GET, saves each returned day through the sleep provider and,
 * on an I/O or JSON failure, records the range as a pin for a later retry. The downloading flag is
 * raised for the length of each download call.
 */
package com.portfolio.platform.downloader;

import android.os.Bundle;

import com.evlaria.ble.obfuscated.FirmwareApiClient;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.portfolio.platform.model.FailedDownloadRequest;
import com.portfolio.platform.model.PinObject;
import com.solrerio.AppComponent;
import com.solrerio.DeviceDownloadManager;
import com.solrerio.ProviderManager;
import com.solrerio.wearables.fsl.sleep.MFSleepDay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.solrerio.DianaFirmwareDownloadManager;
import com.solrerio.WatchAppDownloadManager;
import com.solrerio.WatchDataFirmwareDownloadManager;
import com.solrerio.WatchDownloadManager;
import com.solrerio.WatchNotificationSettingDownloadManager;
import com.solrerio.WatchSettingsDownloadManager;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;

public class DownloadManager {

    /**
     * Each field stays null until its getter first runs; code that reads a field directly instead
     * of calling the getter can see null.
     */
    public static WatchDownloadManager WATCH_DOWNLOAD_MANAGER;
    public static WatchAppDownloadManager WATCH_APP_DOWNLOAD_MANAGER;
    public static WatchNotificationSettingDownloadManager WATCH_NOTIFICATION_SETTING_DOWNLOAD_MANAGER;
    public static WatchSettingsDownloadManager WATCH_SETTINGS_DOWNLOAD_MANAGER;
    public static WatchDataFirmwareDownloadManager WATCH_DATA_FIRMWARE_DOWNLOAD_MANAGER;
    public static DeviceDownloadManager DEVICE_DOWNLOAD_MANAGER;
    public static DianaFirmwareDownloadManager DIANA_FIRMWARE_DOWNLOAD_MANAGER;

    /**
     * Synchronization stops two threads that arrive together from both seeing null and building
     * two managers; the same check-then-create pattern repeats in every getter below.
     */
    public synchronized static DeviceDownloadManager getDeviceDownloadManager() {
        if (DEVICE_DOWNLOAD_MANAGER == null) {
            DEVICE_DOWNLOAD_MANAGER = new DeviceDownloadManager(PortfolioApp.getInstance());
        }
        return DEVICE_DOWNLOAD_MANAGER;
    }

    public synchronized static DianaFirmwareDownloadManager getDianaFirmwareDownloadManager() {
        if (DIANA_FIRMWARE_DOWNLOAD_MANAGER == null) {
            DIANA_FIRMWARE_DOWNLOAD_MANAGER = new DianaFirmwareDownloadManager(PortfolioApp.getInstance());
        }
        return DIANA_FIRMWARE_DOWNLOAD_MANAGER;
    }

    public enum DownloadStatus {
        IDLE,
        SUCCESS,
        DOWNLOADING,
        ConnectionResult,
        FAIL
    }

    public synchronized static WatchDataFirmwareDownloadManager getWatchDataFirmwareDownloadManager() {
        if (WATCH_DATA_FIRMWARE_DOWNLOAD_MANAGER == null) {
            WATCH_DATA_FIRMWARE_DOWNLOAD_MANAGER = new WatchDataFirmwareDownloadManager(PortfolioApp.getInstance());
        }
        return WATCH_DATA_FIRMWARE_DOWNLOAD_MANAGER;
    }

    public synchronized static WatchAppDownloadManager getWatchAppDownloadManager() {
        if (WATCH_APP_DOWNLOAD_MANAGER == null) {
            WATCH_APP_DOWNLOAD_MANAGER = new WatchAppDownloadManager(PortfolioApp.getInstance());
        }
        return WATCH_APP_DOWNLOAD_MANAGER;
    }

    public synchronized static WatchDownloadManager getWatchDownloadManager() {
        if (WATCH_DOWNLOAD_MANAGER == null) {
            WATCH_DOWNLOAD_MANAGER = new WatchDownloadManager(PortfolioApp.getInstance());
        }
        return WATCH_DOWNLOAD_MANAGER;
    }

    public synchronized static WatchNotificationSettingDownloadManager getWatchNotificationSettingDownloadManager() {
        if (WATCH_NOTIFICATION_SETTING_DOWNLOAD_MANAGER == null) {
            WATCH_NOTIFICATION_SETTING_DOWNLOAD_MANAGER = new WatchNotificationSettingDownloadManager(PortfolioApp.getInstance());
        }
        return WATCH_NOTIFICATION_SETTING_DOWNLOAD_MANAGER;
    }

    public synchronized static WatchSettingsDownloadManager getWatchSettingsDownloadManager() {
        if (WATCH_SETTINGS_DOWNLOAD_MANAGER == null) {
            WATCH_SETTINGS_DOWNLOAD_MANAGER = new WatchSettingsDownloadManager(PortfolioApp.getInstance());
        }
        return WATCH_SETTINGS_DOWNLOAD_MANAGER;
    }

    /**
     * Resets happen in this fixed order. Because each manager is reached through its getter,
     * calling this before any manager was used creates all seven just to reset them. The log line
     * is written at error level on every call.
     */
    public static void reset() {
        MFLogger.e("XXX", "downloader reset");
        getWatchDownloadManager().reset();
        getWatchAppDownloadManager().reset();
        getWatchNotificationSettingDownloadManager().reset();
        getWatchSettingsDownloadManager().reset();
        getWatchDataFirmwareDownloadManager().reset();
        getDeviceDownloadManager().reset();
        getDianaFirmwareDownloadManager().reset();
    }
    private static DownloadManager instance;
    /**
     * Volatile so that isDownloading() on another thread sees the latest write from download()
     * without locking; it is true from the start of a download call until that call's finally
     * block runs.
     */
    private volatile boolean downloading;

    /** The manager of the sleep-day downloads. */
    public synchronized static DownloadManager getInstance() {
        // Same lazy, synchronized creation as the manager getters, so concurrent first calls share
        // one instance.
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Fetches the sleep days from startDate to endDate (yyyy-MM-dd, in the bundle) from the server
     * and keeps them; a range that fails is pinned as "SleepDayMissing" to be fetched again.
     */
    public void download(Bundle bundle) {
        // A missing key yields null, which string concatenation puts into the URL, the log message
        // and the pin record as the text "null".
        String from = bundle.getString("startDate");
        String to = bundle.getString("endDate");
        // Raised before any network work, so a caller polling isDownloading() sees true even while
        // the connection is being opened; the finally block clears it on success, on a caught
        // failure and on an unchecked exception alike.
        downloading = true;
        HttpURLConnection connection = null;
        try {
            PortfolioApp app = PortfolioApp.getInstance();
            // The dates are appended exactly as given, giving base +
            // "/v1/sleep-days?startDate=<from>&endDate=<to>". A malformed URL throws
            // MalformedURLException, an IOException, so it is pinned like any other failure.
            connection = (HttpURLConnection) new URL(MFProfileConfigurationUtils.getBaseUrl(app)
                    + "/v1/sleep-days?startDate=" + from + "&endDate=" + to).openConnection();
            // With no current user the request goes out without an Authorization header, and the
            // status check below decides the outcome.
            MFUser user = MFProfile.getInstance().getCurrentUser();
            if (user != null) {
                connection.setRequestProperty("Authorization", "Bearer " + user.getAccessToken());
            }
            // Any status other than exactly 200, including other 2xx codes such as 204, becomes an
            // IOException so it takes the same pin-and-log path as a network error.
            if (connection.getResponseCode() != 200) {
                throw new IOException("answer " + connection.getResponseCode());
            }
            // The body must be a JSON object holding a "sleepDays" array; a missing key or a value
            // of another type throws JSONException, which is caught below.
            JSONArray days = new JSONObject(FirmwareApiClient.readStream(connection.getInputStream())).getJSONArray("sleepDays");
            // Days are saved one at a time, so if element 3 of 5 lacks "date" or "sleepMinutes",
            // days 1 and 2 are already saved when the JSONException pins the whole range.
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                ProviderManager.getSleepProvider().saveSleepDay(new MFSleepDay(day.getString("date"), day.getInt("sleepMinutes")));
            }
        } catch (IOException | JSONException e) {
            MFLogger.e("DownloadManager", "sleep days " + from + ".." + to + " failed: " + e);
            // The pin holds the full from..to range under "SleepDayMissing", not the single day
            // that failed, so a retry covers the whole range again.
            AppComponent.getInstance().getPinObjectDao().insert(new PinObject("SleepDayMissing", new FailedDownloadRequest(from, to)));
        } finally {
            // The connection is still null when building the URL or opening the connection threw
            // before the assignment.
            if (connection != null) {
                connection.disconnect();
            }
            downloading = false;
        }
    }
}
