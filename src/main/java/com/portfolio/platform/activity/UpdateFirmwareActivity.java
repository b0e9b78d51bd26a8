package com.portfolio.platform.activity;

import android.os.Bundle;

import com.solrerio.BaseFirmwareUpdateActivity;
import com.solrerio.EventSubscriber;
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
    @EventSubscriber
    public void onOtaDone(OtaCompleteEvent otaCompleteEvent) {
        super.onOtaDone(otaCompleteEvent);
    }

    @Override
    @EventSubscriber
    public void onOtaFailed(OtaErrorEvent otaErrorEvent) {
        super.onOtaFailed(otaErrorEvent);
    }

    @Override
    @EventSubscriber
    public void onOtaProgress(OtaProgressEvent otaProgressEvent) {
        super.onOtaProgress(otaProgressEvent);
    }
}
