/*
 * Shows a title built from a watch's serial and firmware revision, both passed as intent extras by
 * start.
 */
package com.portfolio.platform.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.model.DeviceModel;
import com.solrerio.BaseActivity;

/**
 * The settings of a hybrid watch: its record (model, firmware) as the server has it.
 */
public class SettingDeviceActivity extends BaseActivity {
    public static void start(Context context, DeviceModel deviceModel, String serial) {
        // With no DeviceModel, the firmware extra is an empty string rather than null, so this
        // path never gives the format a null argument.
        context.startActivity(new Intent(context, SettingDeviceActivity.class).putExtra("serial", serial)
                .putExtra("firmware", deviceModel == null ? "" : deviceModel.getFirmwareRevision()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the device-locate layout, whose tv_title holds the text.
        setContentView(R.layout.activity_device_locate);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.device_settings_title,
                getIntent().getStringExtra("serial"), getIntent().getStringExtra("firmware")));
    }
}
