/*
 * Firmware update screen that keeps all its behavior in BaseFirmwareUpdateActivity; every override
 * here only calls super.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;

import com.solrerio.BaseFirmwareUpdateActivity;
import com.squareup.otto.Subscribe;
import com.solrerio.OtaCompleteEvent;
import com.solrerio.OtaErrorEvent;
import com.solrerio.OtaProgressEvent;
import com.portfolio.platform.model.DeviceModel;

public class UpdateFirmwareActivity extends BaseFirmwareUpdateActivity {
    @Override
    public void onFirmwareUpdateState(DeviceModel model, boolean flag, int i) {
        super.onFirmwareUpdateState(model, flag, i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Subscribe
    public void onOtaDone(OtaCompleteEvent otaCompleteEvent) {
        super.onOtaDone(otaCompleteEvent);
    }

    @Override
    @Subscribe
    public void onOtaFailed(OtaErrorEvent otaErrorEvent) {
        super.onOtaFailed(otaErrorEvent);
    }

    @Override
    @Subscribe
    public void onOtaProgress(OtaProgressEvent otaProgressEvent) {
        super.onOtaProgress(otaProgressEvent);
    }
}
