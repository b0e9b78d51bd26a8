package com.portfolio.platform.downloader;

import com.solrerio.DeviceDownloadManager;
import com.solrerio.DianaFirmwareDownloadManager;
import com.solrerio.WatchAppDownloadManager;
import com.solrerio.WatchDataFirmwareDownloadManager;
import com.solrerio.WatchDownloadManager;
import com.solrerio.WatchNotificationSettingDownloadManager;
import com.solrerio.WatchSettingsDownloadManager;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;

/**
 * Holds one lazily created instance of each download manager, all built with the application
 * instance as their context.
 */
public class DownloadManager {

    /**
     * These fields are public, so reading one directly skips the lazy creation and can give null.
     * Go through the matching getter instead.
     */
    public static WatchDownloadManager WATCH_DOWNLOAD_MANAGER;
    public static WatchAppDownloadManager WATCH_APP_DOWNLOAD_MANAGER;
    public static WatchNotificationSettingDownloadManager WATCH_NOTIFICATION_SETTING_DOWNLOAD_MANAGER;
    public static WatchSettingsDownloadManager WATCH_SETTINGS_DOWNLOAD_MANAGER;
    public static WatchDataFirmwareDownloadManager WATCH_DATA_FIRMWARE_DOWNLOAD_MANAGER;
    public static DeviceDownloadManager DEVICE_DOWNLOAD_MANAGER;
    public static DianaFirmwareDownloadManager DIANA_FIRMWARE_DOWNLOAD_MANAGER;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance. The other
     * getters follow the same rule.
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
     * This method is not synchronized itself, but each getter it calls is. Any manager not yet
     * created gets created here just so it can be reset.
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
}
