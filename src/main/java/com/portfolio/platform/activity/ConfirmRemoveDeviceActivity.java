/*
 * Confirms removing one device, named in the title from its serial. Cancel only closes the screen.
 * Remove sends an unlink request, and only when the server succeeds does it drop the device
 * locally, clear it as the active device and return RESULT_OK. On failure the network error screen
 * opens and this screen stays, so the user can try again.
 */
package com.portfolio.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;
import com.solrerio.AppComponent;
import com.solrerio.BaseActivity;
import com.solrerio.UnlinkDeviceRequest;

/**
 * Asks before a device (extra "SERIAL") is removed: Remove unlinks it from the user on the server
 * and from the app, and closes with RESULT_OK; Cancel closes.
 */
public class ConfirmRemoveDeviceActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_remove_device);
        // Declared final so that both click handlers and the network callback can capture it.
        final String serial = getIntent().getStringExtra("SERIAL");
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.remove_device_question, DeviceHelper.getDeviceName(serial)));
        findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MFNetwork.getInstance(ConfirmRemoveDeviceActivity.this).execute(new UnlinkDeviceRequest(ConfirmRemoveDeviceActivity.this, serial),
                        new MFNetwork.MFServerResultCallback() {
                            @Override
                            public void onSuccess(MFResponse response) {
                                // Local removal waits for the server's success, so the app drops
                                // the device only once the server has unlinked it; both steps run
                                // before setResult, so the caller sees the device gone.
                                AppComponent.getInstance().getDeviceRepository().removeDevice(serial);
                                PortfolioApp.getInstance().clearActiveDeviceSerial(serial);
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFail(int httpErrorCode, MFResponse response) {
                                // No result is set here, so if the user later closes with Cancel
                                // the caller receives the default RESULT_CANCELED.
                                ErrorOnboardingActivity.start(ConfirmRemoveDeviceActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
                            }
                        });
            }
        });
    }
}
