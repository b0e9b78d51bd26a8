package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.CalibrationEnums;
import com.portfolio.platform.PortfolioApp;

/**
 * The app's calls to the watch's hands, through the button service; the answers come as events
 * (BooleanResult for the start, ResetHandsCompletedEvent, MovingHandCompletedEvent).
 */
public class WearableManager {
    private static final WearableManager instance = new WearableManager();

    public static WearableManager getInstance() {
        return instance;
    }

    public void startCalibration(String serial) {
        PortfolioApp.getDeviceService().deviceStartCalibration(serial);
    }

    public void stopCalibration(String serial) {
        PortfolioApp.getDeviceService().deviceStopCalibration(serial);
    }

    public void resetHandsToZero(String serial) {
        PortfolioApp.getDeviceService().deviceResetHandsToZero(serial);
    }

    /** Moves the hand by steps, clockwise or back. */
    public void moveHand(boolean clockwise, String serial, int steps, CalibrationEnums.HandId handId) {
        PortfolioApp.getDeviceService().deviceMoveHand(serial, handId.getValue(), clockwise ? steps : -steps);
    }

    /** Ends calibration: the watch takes its hands back. */
    public void completeCalibration(String serial) {
        PortfolioApp.getDeviceService().deviceReleaseHandsControl(serial, 0);
    }

    /** Whether the watch has synced since it was paired. */
    public boolean isDeviceSynced(String serial) {
        return AppPreferences.getInstance().getLong("lastSyncTimeSuccess", -1) > 0;
    }

    /** Whether the watch is set up for use (false until pairing and its firmware are done); nothing in the app reads it back. */
    public void setDeviceFlag(String serial, boolean ready) {
    }

    /** Makes the watch the active one again, last synced at lastSyncTime (0: never, so the next sync is due); force syncs it now. */
    public void updateActiveDevice(String serial, long lastSyncTime, boolean force) {
        PortfolioApp.getInstance().setActiveDevice(serial, true);
        AppPreferences.getInstance().setLong("lastSyncTimeSuccess", lastSyncTime);
        if (force) {
            PortfolioApp.getInstance().startSync(true, 0);
        }
    }
}
