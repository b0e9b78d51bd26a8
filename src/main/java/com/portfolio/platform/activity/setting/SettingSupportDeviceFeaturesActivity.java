/*
 * Builds the list of support topics for the connected device family and opens each topic in a web
 * view when tapped. createSettings picks rows by the inherited deviceFamily field. The RMM and
 * Q_MOTION families get three rows, SAM gets seven rows plus a header, and any other family gets
 * an empty list. Every row's listener passes the row title, the inherited firmwareVersion,
 * deviceModel and userId, and a fixed topic key to BaseWebViewActivity.start. Those fields are
 * read at tap time, so they must be set before a row is tapped. onCreate wires the layout's back
 * view to the normal back action.
 */
package com.portfolio.platform.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.solrerio.DeviceFeatureNavigator;
import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.portfolio.platform.activity.BaseWebViewActivity;
import com.portfolio.platform.model.SettingsWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingSupportDeviceFeaturesActivity extends DeviceFeatureNavigator
{

    /**
     * Returns a new list on each call. The flag only matters in the RMM and Q_MOTION branch, where
     * it inserts an empty header between the first two rows.
     */
    @Override
    public List<SettingsWrapper> createSettings(boolean flag)
    {
        // Rows are added in the order the caller receives them, so the add order below is the list
        // order.
        ArrayList<SettingsWrapper> arraylist = new ArrayList<SettingsWrapper>();
        // Both families share one row set; a SAM device or any other family falls through to the
        // next check.
        if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_RMM || deviceFamily == MFDeviceFamily.DEVICE_FAMILY_Q_MOTION)
        {
            // The title is resolved now for the row label, and the listener resolves it again at
            // tap time to pass as the web view title together with the topic key low_battery.
            arraylist.add(SettingsWrapper.buildTextSetting(context.getString(com.chaps.connected.R.string.setting_support_device_features_low_battery), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, context.getString(com.chaps.connected.R.string.setting_support_device_features_low_battery), firmwareVersion, deviceModel, "low_battery", userId);
                }
            }));
            // With flag false this branch returns exactly three text rows; with flag true it
            // returns four entries.
            if (flag)
            {
                arraylist.add(SettingsWrapper.buildHeader(""));
            }
            arraylist.add(SettingsWrapper.buildTextSetting(context.getString(com.chaps.connected.R.string.setting_support_device_features_activity), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, context.getString(com.chaps.connected.R.string.setting_support_device_features_activity), firmwareVersion, deviceModel, "activity", userId);
                }
            }));
            // The link label is a format string filled with the brand_name resource, and the
            // listener rebuilds the same string as the web view title with the key link.
            arraylist.add(SettingsWrapper.buildTextSetting(String.format(context.getString(com.chaps.connected.R.string.setting_support_device_features_link), new Object[] {
                context.getString(com.chaps.connected.R.string.brand_name)
            }), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, String.format(context.getString(com.chaps.connected.R.string.setting_support_device_features_link), new Object[] {
                        context.getString(com.chaps.connected.R.string.brand_name)
                    }), firmwareVersion, deviceModel, "link", userId);
                }
            }));
        } else
        if (deviceFamily == MFDeviceFamily.DEVICE_FAMILY_SAM)
        {
            // The SAM branch always adds eight entries, whatever the flag: seven topic rows and
            // one empty header placed after the low-battery row.
            arraylist.add(SettingsWrapper.buildTextSetting(context.getString(com.chaps.connected.R.string.setting_support_device_features_using_your_watch), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, context.getString(com.chaps.connected.R.string.setting_support_device_features_using_your_watch), firmwareVersion, deviceModel, "using_your_watch", userId);
                }
            }));
            arraylist.add(SettingsWrapper.buildTextSetting(context.getString(com.chaps.connected.R.string.setting_support_device_features_low_battery), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, context.getString(com.chaps.connected.R.string.setting_support_device_features_low_battery), firmwareVersion, deviceModel, "low_battery", userId);
                }
            }));
            // Unlike the RMM and Q_MOTION branch, this header is added without checking flag.
            arraylist.add(SettingsWrapper.buildHeader(""));
            arraylist.add(SettingsWrapper.buildTextSetting(context.getString(com.chaps.connected.R.string.setting_support_device_features_activity), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, context.getString(com.chaps.connected.R.string.setting_support_device_features_activity), firmwareVersion, deviceModel, "activity", userId);
                }
            }));
            arraylist.add(SettingsWrapper.buildTextSetting(context.getString(com.chaps.connected.R.string.setting_support_device_features_alarm), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, context.getString(com.chaps.connected.R.string.setting_support_device_features_alarm), firmwareVersion, deviceModel, "alarm", userId);
                }
            }));
            arraylist.add(SettingsWrapper.buildTextSetting(context.getString(com.chaps.connected.R.string.setting_support_device_features_date), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, context.getString(com.chaps.connected.R.string.setting_support_device_features_date), firmwareVersion, deviceModel, "date", userId);
                }
            }));
            arraylist.add(SettingsWrapper.buildTextSetting(context.getString(com.chaps.connected.R.string.setting_support_device_features_notifications), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, context.getString(com.chaps.connected.R.string.setting_support_device_features_notifications), firmwareVersion, deviceModel, "notifications", userId);
                }
            }));
            // Only this label is upper-cased, with Locale.US so the result does not depend on the
            // device locale. The listener passes the string without upper-casing to the web view.
            arraylist.add(SettingsWrapper.buildTextSetting(String.format(context.getString(com.chaps.connected.R.string.setting_support_device_features_link), new Object[] {
                context.getString(com.chaps.connected.R.string.brand_name)
            }).toUpperCase(Locale.US), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, String.format(context.getString(com.chaps.connected.R.string.setting_support_device_features_link), new Object[] {
                        context.getString(com.chaps.connected.R.string.brand_name)
                    }), firmwareVersion, deviceModel, "link", userId);
                }
            }));
            arraylist.add(SettingsWrapper.buildTextSetting(context.getString(com.chaps.connected.R.string.setting_support_device_features_second_time_zone), "", new com.portfolio.platform.model.SettingsWrapper.ClickListener() {

                public void onClick(SettingsWrapper settingswrapper)
                {
                    BaseWebViewActivity.start(SettingSupportDeviceFeaturesActivity.this, context.getString(com.chaps.connected.R.string.setting_support_device_features_second_time_zone), firmwareVersion, deviceModel, "second_time_zone", userId);
                }
            }));
        }
        // Empty when deviceFamily matches none of the three checked families.
        return arraylist;
    }

    /**
     * The back view is looked up after super.onCreate, and a tap on it just forwards to
     * onBackPressed, acting like the system back key.
     */
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        findViewById(com.chaps.connected.R.id.back).setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }
}
