/*
 * Opens the device features screen and, in onCreate, works out which device it is about. That
 * device is the serial in the "serial" extra, or the active device's serial when no extra was
 * given. From that serial it fills the family, firmware and name fields, and it takes the current
 * user's id. The subclass's createSettings runs only after all of these fields are set, so the
 * rows it builds can read them.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.profile.MFProfile;
import com.evlaria.frameworks.profile.MFUser;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.setting.SettingSupportDeviceFeaturesActivity;
import com.portfolio.platform.helper.DeviceHelper;

/**
 * What a device can do: the help topics of its family, one row each (createSettings gives them);
 * each opens its page with the device's firmware, model and the user's id. The device is the one
 * that start(activity, serial) names, else the active one.
 */
public abstract class DeviceFeatureNavigator extends BaseActivity {
    public Context context;
    public MFDeviceFamily deviceFamily;
    public String firmwareVersion;
    public String deviceModel;
    public String userId;

    /**
     * Passes no serial, so onCreate falls back to the active device.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingSupportDeviceFeaturesActivity.class));
    }

    public static void start(Activity activity, String serial) {
        activity.startActivity(new Intent(activity, SettingSupportDeviceFeaturesActivity.class).putExtra("serial", serial));
    }

    /**
     * Called once from onCreate with true, after the device and user fields are filled. The list
     * it returns goes straight to the adapter.
     */
    public abstract java.util.List<com.portfolio.platform.model.SettingsWrapper> createSettings(boolean withHeaders);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_device_features);
        context = this;
        // A missing extra gives null, which selects the active device below.
        String serial = getIntent().getStringExtra("serial");
        if (serial == null) {
            serial = PortfolioApp.getInstance().getActiveDeviceSerial();
        }
        deviceFamily = DeviceIdentityUtils.getDeviceFamily(serial);
        firmwareVersion = DeviceHelper.getFirmwareVersion(serial);
        deviceModel = DeviceHelper.getDeviceName(serial);
        MFUser user = MFProfile.getInstance().getCurrentUser();
        // With no signed-in user the id is an empty string, not null.
        userId = user == null ? "" : user.getUserId();
        RecyclerView list = (RecyclerView) findViewById(R.id.recycler_view_settings);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new SettingsListAdapter(createSettings(true)));
    }
}
