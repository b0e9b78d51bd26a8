package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;

/**
 * The countdown on the watch: starting and stopping it there (the answer comes as a
 * CountDownEnableEvent), whether a countdown is tracked there, and the time left that the screen
 * showed last.
 */
public final class CountDownHelper {
    private static final String TRACKED_ON_WATCH = "COUNT_DOWN_TRACKED_ON_WATCH_";
    private static final String REMAINING_TIME = "COUNT_DOWN_REMAINING_TIME";

    private CountDownHelper() {
    }

    public static void startOnWatch(CountDown countDown) {
        PortfolioApp.getDeviceService().deviceSetCountDown(PortfolioApp.getInstance().getActiveDeviceSerial(), countDown.getEndedAt());
    }

    public static void stopOnWatch() {
        PortfolioApp.getDeviceService().deviceSetCountDown(PortfolioApp.getInstance().getActiveDeviceSerial(), 0);
    }

    public static boolean isTrackedOnWatch(String uri) {
        return AppPreferences.getInstance().getBoolean(TRACKED_ON_WATCH + uri, false);
    }

    public static void setTrackedOnWatch(String uri, boolean tracked) {
        AppPreferences.getInstance().setBoolean(TRACKED_ON_WATCH + uri, tracked);
    }

    /** Whether a running countdown has just reached its end. */
    public static boolean isFinished(CountDown countDown) {
        return countDown.getStatus() == CountDownStatus.ACTIVE && countDown.getEndedAt() <= System.currentTimeMillis();
    }

    /** Keeps the time left, as "days:hours:minutes". */
    public static void setRemainingTime(int days, int hours, int minutes) {
        AppPreferences.getInstance().setString(REMAINING_TIME, days + ":" + hours + ":" + minutes);
    }
}
