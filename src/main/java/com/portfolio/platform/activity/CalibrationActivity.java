package com.portfolio.platform.activity;

import com.squareup.otto.Subscribe;
import com.solrerio.BooleanResult;
import com.solrerio.DeviceConnectionStateChangedEvent;
import com.solrerio.MovingHandCompletedEvent;
import com.solrerio.ResetHandsCompletedEvent;

/**
 * The calibration screen. Otto finds only the handlers that a class declares itself, so the
 * screen declares those of BaseCalibrationActivity again.
 */
public class CalibrationActivity extends BaseCalibrationActivity {
    @Override
    @Subscribe
    public void onDeviceConnectionStateChanged(DeviceConnectionStateChangedEvent event) {
        super.onDeviceConnectionStateChanged(event);
    }

    @Override
    @Subscribe
    public void onStartCalibrationComplete(BooleanResult booleanResult) {
        super.onStartCalibrationComplete(booleanResult);
    }

    @Override
    @Subscribe
    public void onResetHandComplete(ResetHandsCompletedEvent event) {
        super.onResetHandComplete(event);
    }

    @Override
    @Subscribe
    public void onMovingHandCompleted(MovingHandCompletedEvent event) {
        super.onMovingHandCompleted(event);
    }
}
