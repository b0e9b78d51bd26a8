package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.FossilDeviceSerialPatternUtil;
import com.portfolio.platform.PortfolioApp;
import com.solrerio.wearables.fsl.countdown.CountDown;
import com.solrerio.wearables.fsl.countdown.CountDownProvider;
import com.solrerio.wearables.fsl.countdown.CountDownStatus;

/**
 * Keeps the countdowns: a new running countdown becomes the active one and the one before it goes
 * to the past ones.
 */
public final class CountDownManager {
    private CountDownManager() {
    }

    public static void saveCountDown(CountDown countDown) {
        CountDownProvider provider = AppComponent.getInstance().getCountDownProvider();
        CountDown active = provider.getActiveCountDown();
        if (countDown.getStatus() == CountDownStatus.ACTIVE && active != null && !active.getUri().equals(countDown.getUri())) {
            active.setStatus(CountDownStatus.INACTIVE);
            provider.saveCountDown(active);
        }
        provider.saveCountDown(countDown);
    }

    /** Saves the countdown and tracks it on the watch, when the watch can (a Sam watch, Bluetooth on). */
    public static void addCountDown(CountDown countDown) {
        saveCountDown(countDown);
        String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        if (FossilDeviceSerialPatternUtil.isSamDevice(serial) && BluetoothUtils2.isBluetoothEnabled() && PortfolioApp.getDeviceService() != null) {
            CountDownHelper.startOnWatch(countDown);
            CountDownHelper.setTrackedOnWatch(countDown.getUri(), true);
        }
    }

    public static void deleteCountDown(CountDown countDown) {
        AppComponent.getInstance().getCountDownProvider().deleteCountDown(countDown);
    }
}
