/*
 * Supplies device facts. onInitialize fills in the time-zone offset and a language-country tag
 * once, and the getters return them only after checkInitialized. Whether the Google Play services
 * package is installed is looked up on first request and then cached.
 */
package com.solrerio;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeviceInfoHelper extends InitializableComponent {
    public String localeTag;
    public long timeZoneOffsetMinutes;
    public Boolean hasGooglePlayServices;

    public DeviceInfoHelper(ComponentHost host) {
        super(host);
    }

    public final boolean isGooglePlayServicesInstalled(Context context) {
        // After the first call the result is cached, so later calls skip the package lookup and
        // ignore their context argument.
        if (this.hasGooglePlayServices == null) {
            checkOnWorkerThread();
            // Set to false first, so a null PackageManager or a NameNotFoundException leaves false
            // cached.
            this.hasGooglePlayServices = false;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    packageManager.getPackageInfo("com.google.android.gms", 128);
                    this.hasGooglePlayServices = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return this.hasGooglePlayServices.booleanValue();
    }

    @Override
    public final boolean onInitialize() {
        Calendar instance = Calendar.getInstance();
        // Calendar.ZONE_OFFSET + Calendar.DST_OFFSET
        this.timeZoneOffsetMinutes = TimeUnit.MINUTES.convert((long) (instance.get(Calendar.ZONE_OFFSET) + instance.get(Calendar.DST_OFFSET)), TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        // Lowercasing with Locale.ENGLISH avoids locale-specific case rules such as the Turkish
        // dotless i. For example, en_US becomes "en-us".
        String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        String country = locale.getCountry().toLowerCase(Locale.ENGLISH);
        StringBuilder sb = new StringBuilder(String.valueOf(language).length() + 1 + String.valueOf(country).length());
        sb.append(language);
        sb.append("-");
        sb.append(country);
        this.localeTag = sb.toString();
        return false;
    }

    public final long getTimeZoneOffsetMinutes() {
        checkInitialized();
        return this.timeZoneOffsetMinutes;
    }

    public final String getLocaleTag() {
        checkInitialized();
        return this.localeTag;
    }
}
