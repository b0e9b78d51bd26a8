package com.portfolio.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A device's battery level, as a percentage; dimmed while the device is not connected.
 */
public class BatteryIndicatorAsset extends TextView {
    private int batteryPercentage;

    public BatteryIndicatorAsset(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(int batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
        setText(batteryPercentage + "%");
    }

    public void setDeviceConnected(boolean connected) {
        setEnabled(connected);
    }
}
