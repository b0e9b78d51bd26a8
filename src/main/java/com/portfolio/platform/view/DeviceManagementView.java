/*
 * Shows the active watch's name and link state in one text view that it creates itself. refresh
 * reads the app's active serial and device service each time it runs, so it must be called again
 * for the row to update.
 */
package com.portfolio.platform.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;

/**
 * The drawer's row of the active watch: its name and whether it is linked now.
 */
public class DeviceManagementView extends LinearLayout {
    private final TextView status;

    public DeviceManagementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = new TextView(context);
        status.setId(R.id.tv_device_status);
        addView(status);
        refresh();
    }

    public void refresh() {
        String serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        // A null or empty serial shows the none-paired text.
        if (TextUtils.isEmpty(serial)) {
            status.setText(R.string.none_paired);
        } else {
            // Counts as linked only when the device service exists and the app reports the device
            // ready; if either fails, the other state text is used.
            status.setText(DeviceHelper.getDeviceName(serial) + " " + getContext().getString(DeviceHelper.getConnectionStateTextRes(PortfolioApp.getDeviceService() != null && PortfolioApp.getInstance().isDeviceReady())));
        }
    }
}
