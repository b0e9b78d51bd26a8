/*
 * Routes a device that has just been paired either to a firmware update or to calibration. After
 * connection it clears the device flag for the serial. onStartDelayed moves the scan screen to
 * GET_STARTED two seconds later. onNextStep then opens the next screen and calls back on the
 * scanning activity.
 */
package com.solrerio;

import android.os.Handler;

import com.evlaria.frameworks.buttonservice.model.ShineDevice;
import com.portfolio.platform.activity.BaseCalibrationActivity;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.strategy.FossilDevicePairingStrategy;

public class CalibrationPairingStrategy extends FossilDevicePairingStrategy {
    public CalibrationPairingStrategy(ScanDeviceActivity activity) {
        super(activity);
    }

    @Override
    public void onDeviceConnected(ShineDevice shineDevice) {
        super.onDeviceConnected(shineDevice);
        WearableManager.getInstance().setDeviceFlag(deviceSerial, false);
    }

    @Override
    public void onStartDelayed() {
        super.onStartDelayed();
        // A no-argument Handler binds to the calling thread's Looper, so this must run on a thread
        // that has one; the block runs once after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The firmware check is made again here, after the delay, and the flag is cleared
                // by device.getSerial().
                if (CalibrationPairingStrategy.this.isFirmwareUpdateRequired()) {
                    WearableManager.getInstance().setDeviceFlag(CalibrationPairingStrategy.this.device.getSerial(), false);
                }
                CalibrationPairingStrategy.this.activity.setScanState(ScanState.GET_STARTED);
            }
        }, 2000);
    }

    @Override
    public void onNextStep() {
        // Firmware update takes precedence: when it is required, calibration is not started from
        // this method.
        if (isFirmwareUpdateRequired()) {
            BaseFirmwareUpdateActivity.start(activity, device.getSerial(), device.getDeviceModel(), true);
            // Back is pressed only after the next screen has been started.
            activity.onBackPressed();
            return;
        }
        log("Start calibration");
        BaseCalibrationActivity.start(activity, deviceSerial);
        activity.onBackPressed();
    }

    @Override
    public void onDeviceModelReady(DeviceModel deviceModel, boolean isFound, int errorCode) {
        super.onDeviceModelReady(deviceModel, isFound, errorCode);
    }

    @Override
    public boolean isCalibrationRequired() {
        // Always false; here calibration is started only from onNextStep.
        return false;
    }
}
