/*
 * Builds the tracking section of the settings list, where each row is a SettingsWrapper whose
 * click listener opens another settings screen. A vibration-strength row is added only when the
 * active device serial passes the pattern check. The `resources` field used for titles comes from
 * the parent class, and the caller picks whether a header row leads the list through withHeader.
 */
package com.portfolio.platform.activity.setting;

import android.content.Context;
import android.content.Intent;

import com.chaps.connected.R;
import com.solrerio.AppPreferences;
import com.solrerio.DeviceFeatureNavigator;
import com.solrerio.Localization;
import com.solrerio.SettingsActivity2;
import com.evlaria.frameworks.buttonservice.utils.FossilDeviceSerialPatternUtil;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.SettingsWrapper;
import com.portfolio.platform.model.VibrationStrength;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends SettingsActivity2 {

    /**
     * Opens this screen from any context and passes no extras, so it relies only on what the
     * parent class loads itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public List<SettingsWrapper> buildTrackingItems(boolean withHeader) {
        // The order of the adds is the order on screen: the optional header, tracking apps, alerts
        // and emails, device features, the optional vibration strength, then units.
        List<SettingsWrapper> trackingItems = new ArrayList<>();
        if (withHeader) {
            // The header has an empty title, so it only adds a leading section row.
            trackingItems.add(SettingsWrapper.buildHeader(""));
        }
        trackingItems.add(SettingsWrapper.buildTextSetting(resources.getString(R.string.setting_tracking_apps), "", new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper item) {
                BaseSettingTrackingAppsActivity.launch(SettingsActivity.this);
            }
        }));
        trackingItems.add(SettingsWrapper.buildTextSettingUpperCaseFirstLetter(resources.getString(R.string.setting_alerts_emails), "", new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper item) {
                SettingAlertsAndEmailActivity.launch(SettingsActivity.this);
            }
        }, -1, -1));
        // Unlike the other rows, this title is looked up through Localization from the application
        // instance rather than from the inherited resources.
        trackingItems.add(SettingsWrapper.buildTextSetting(Localization.getStringFromResource(PortfolioApp.getInstance(), R.string.setting_support_device_features), "", new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper item) {
                DeviceFeatureNavigator.start(SettingsActivity.this);
            }
        }));
        // The serial is read once per build, so a change of active device shows in this list only
        // after it is built again.
        String deviceSerial = PortfolioApp.getInstance().getActiveDeviceSerial();
        if (FossilDeviceSerialPatternUtil.isSamDevice(deviceSerial)) {
            // The strength is read here and captured, so the row's subtitle and the value handed
            // to the next screen both reflect the moment the list was built, not the moment of the
            // click.
            final int strength = AppPreferences.getInstance().getVibrationStrength(deviceSerial);
            String title = new VibrationStrength(strength, false).getTitle();
            trackingItems.add(SettingsWrapper.buildTextSetting(resources.getString(R.string.setting_vibration_strength), title, new SettingsWrapper.ClickListener() {
                @Override
                public void onClick(SettingsWrapper item) {
                    SettingVibrationStrengthActivity.start(SettingsActivity.this, strength);
                }
            }));
        }
        trackingItems.add(SettingsWrapper.buildTextSetting(resources.getString(R.string.setting_units), "", new SettingsWrapper.ClickListener() {
            @Override
            public void onClick(SettingsWrapper item) {
                SettingUnitsActivity.start(SettingsActivity.this);
            }
        }));
        return trackingItems;
    }
}
