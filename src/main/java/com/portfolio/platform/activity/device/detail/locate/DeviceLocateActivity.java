/*
 * Shows a title naming the device whose serial arrives in the intent extra "serial". start builds
 * that intent and onCreate reads it back, turning the serial into a name through DeviceHelper.
 */
package com.portfolio.platform.activity.device.detail.locate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.helper.DeviceHelper;
import com.solrerio.BaseActivity;

/**
 * Find my device: where the phone last saw the device (extra "serial").
 */
public class DeviceLocateActivity extends BaseActivity {
    public static void start(Context context, String serial) {
        context.startActivity(new Intent(context, DeviceLocateActivity.class).putExtra("serial", serial));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from a format string whose argument is the device name, not the raw
        // serial.
        setContentView(R.layout.activity_device_locate);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.find_device_title,
                DeviceHelper.getDeviceName(getIntent().getStringExtra("serial"))));
    }
}
