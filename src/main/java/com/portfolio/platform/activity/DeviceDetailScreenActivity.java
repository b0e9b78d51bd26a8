package com.portfolio.platform.activity;

import com.solrerio.DeviceDetailActivity;
import com.solrerio.DeviceSyncFailedEvent;
import com.solrerio.DeviceSyncSucceededEvent;
import com.solrerio.DeviceSyncingEvent;
import com.squareup.otto.Subscribe;

/**
 * The device detail screen. Otto finds only the handlers that a class declares itself, so the
 * screen declares those of DeviceDetailActivity again.
 */
public class DeviceDetailScreenActivity extends DeviceDetailActivity {
    @Override
    @Subscribe
    public void onDeviceSyncing(DeviceSyncingEvent event) {
        super.onDeviceSyncing(event);
    }

    @Override
    @Subscribe
    public void onDeviceSyncedSucceeded(DeviceSyncSucceededEvent event) {
        super.onDeviceSyncedSucceeded(event);
    }

    @Override
    @Subscribe
    public void onDeviceSyncedFailed(DeviceSyncFailedEvent event) {
        super.onDeviceSyncedFailed(event);
    }
}
