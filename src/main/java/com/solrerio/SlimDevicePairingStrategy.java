/*
 * Extends the Fossil pairing flow. After the delayed start it puts the scan screen into
 * GET_STARTED. Its next step opens calibration for the paired serial and then closes the scan
 * screen with a back press.
 */
package com.solrerio;

import com.portfolio.platform.activity.BaseCalibrationActivity;
import com.portfolio.platform.strategy.FossilDevicePairingStrategy;

/**
 * Pairs a slim watch: after pairing, its two hands are calibrated.
 */
public class SlimDevicePairingStrategy extends FossilDevicePairingStrategy {
    public SlimDevicePairingStrategy(ScanDeviceActivity activity) {
        super(activity);
    }

    @Override
    public void onStartDelayed() {
        super.onStartDelayed();
        activity.setScanState(ScanState.GET_STARTED);
    }

    @Override
    public void onNextStep() {
        BaseCalibrationActivity.start(activity, deviceSerial);
        activity.onBackPressed();
    }
}
