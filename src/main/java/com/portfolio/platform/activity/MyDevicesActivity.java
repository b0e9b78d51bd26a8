/*
 * Lists the user's devices. onResume fills the adapter from the device helper's cached list, asks
 * the device service for the active device's battery level and starts a reload of the devices.
 * Whenever the box notifies its subscribers, the observer registered through the subscribe hook
 * refills the adapter from the same list. The adapter is created in onCreate, and both refresh
 * paths rely on it existing.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chaps.connected.R;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.manager.LoadDeviceManager;
import com.solrerio.BaseActivity;
import com.solrerio.MyDeviceAdapter;
import com.solrerio.StolenDeviceObserver;
import com.portfolio.platform.data.StolenDeviceBox;

/**
 * The list of the user's devices, loaded from the server, the active one with its battery level;
 * a row opens the device's detail, Add opens pairing.
 */
public class MyDevicesActivity extends BaseActivity {
    /** Set by the device detail when the user goes back to this list. */
    public static boolean isReturningFromDetail;
    /**
     * Created in onCreate and refilled on every resume and every observer update.
     */
    public MyDeviceAdapter adapter;

    /**
     * Held as one instance so that subscribe and unSubscribe receive the same object and removal
     * matches.
     */
    private final StolenDeviceObserver devicesLoaded = new StolenDeviceObserver() {
        @Override
        public void update() {
            adapter.setDevices(DeviceHelper.getInstance().getMyDevices());
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyDevicesActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_devices);
        adapter = new MyDeviceAdapter(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_devices);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.bt_add_device).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PairingOnboardingDeviceSelectActivity.start(MyDevicesActivity.this, true);
            }
        });
    }

    @Override
    public void subscribeStolenDeviceUpdates() {
        StolenDeviceBox.getInstance().subscribe(devicesLoaded);
    }

    @Override
    public void unsubscribeStolenDeviceUpdates() {
        StolenDeviceBox.getInstance().unSubscribe(devicesLoaded);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset here, so a true value set by the detail screen lasts only until this screen
        // resumes.
        isReturningFromDetail = false;
        adapter.setDevices(DeviceHelper.getInstance().getMyDevices());
        String active = PortfolioApp.getInstance().getActiveDeviceSerial();
        // An empty serial means there is no active device, and the service may not be available,
        // so both are checked before asking for the battery level.
        if (!active.isEmpty() && PortfolioApp.getDeviceService() != null) {
            PortfolioApp.getDeviceService().deviceGetBatteryLevel(active);
        }
        // The cached list is already shown; the fresh load reaches the adapter later through the
        // observer.
        LoadDeviceManager.getInstance(this).loadDevices();
    }
}
