/*
 * Pairing scan screen that adds a large device image to the inherited connected state.
 * initConnectedViews finds the image view after the parent sets up its views, and
 * showConnectedState fills it using the pairing strategy's device serial. The four event handlers
 * only call the parent handlers.
 */
package com.portfolio.platform.activity;

import com.chaps.connected.R;
import com.solrerio.ConnectDeviceFailEvent;
import com.solrerio.ConnectedDeviceEvent;
import com.solrerio.DeviceConnectionStateChangedEvent;
import com.squareup.otto.Subscribe;
import com.solrerio.EvlariaDeviceFoundEvent;
import com.solrerio.ScanDeviceActivity;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.view.SquareImageView;

public class ScanActivity extends ScanDeviceActivity {

    @Override
    public void initConnectedViews() {
        super.initConnectedViews();
        deviceImageView = (SquareImageView) findViewById(R.id.iv_device_image_in_connected_state);
    }

    @Override
    public void showConnectedState() {
        super.showConnectedState();
        deviceImageView
                .setImageResource(DeviceHelper.getDeviceImage(pairingStrategy
                        .getDeviceSerial(), DeviceHelper.ImageStyle.LARGE));
    }

    @Override
    @Subscribe
    public void onConnectDeviceFailEvent(ConnectDeviceFailEvent event) {
        super.onConnectDeviceFailEvent(event);
    }

    @Override
    @Subscribe
    public void onConnectedDeviceEvent(ConnectedDeviceEvent event) {
        super.onConnectedDeviceEvent(event);
    }

    @Override
    @Subscribe
    public void onDeviceConnectionStateChanged(DeviceConnectionStateChangedEvent event) {
        super.onDeviceConnectionStateChanged(event);
    }

    @Override
    @Subscribe
    public void onEvlariaDeviceFound(EvlariaDeviceFoundEvent event) {
        super.onEvlariaDeviceFound(event);
    }

    public SquareImageView deviceImageView;
}
