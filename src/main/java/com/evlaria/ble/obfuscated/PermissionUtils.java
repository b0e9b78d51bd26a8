/*
 * Reports whether the Bluetooth admin and location permissions are granted and whether any
 * location provider is on, using the application context. Before Android 6.0 both location checks
 * return true at once. A missing context makes every check return false.
 */
package com.evlaria.ble.obfuscated;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * Unlike the location checks, this one runs on every API level.
     */
    public static boolean hasBluetoothAdminPermission() {
        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return false;
        }

        return ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Either coarse or fine location permission is enough, and coarse is checked first.
     */
    public static boolean hasLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return false;
        }

        // Breaking out of the labeled block skips the fine check and falls through to the final
        // true.
        struct:
        {
            if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                break struct;
            }

            return ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }

    public static boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        Context context = AppContext.getApplicationContext();
        if (context == null) {
            return false;
        }

        // A SecurityException from either provider query counts as that provider being off.
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false, networkEnabled = false;

        try {
            gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (SecurityException ex) {
            // treated as disabled
        }

        try {
            networkEnabled = lm
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException ex) {
            // treated as disabled
        }

        // True when at least one of the GPS or network providers is enabled.
        return !(!gpsEnabled && !networkEnabled);
    }
}
