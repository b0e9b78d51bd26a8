/*
 * Checks Android runtime permissions through the support library. hasPermissions asks the platform
 * about each permission in turn, and the other methods build on it: one spots a refused permission
 * that has no rationale left to show, and one checks a whole list in a single call.
 */
package com.solrerio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * The app's runtime permissions.
 */
public class PermissionUtils {
    /** Whether every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission not granted. With no permissions given, the loop is
        // skipped and the answer is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the permission is refused and Android no longer asks for it. */
    public static boolean isPermissionPermanentlyDenied(Activity activity, String permission) {
        // A granted permission is never reported as permanently denied. A refused one counts only
        // when the platform says no rationale should be shown.
        return !hasPermissions(activity, permission) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean isAnyPermissionPermanentlyDenied(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            // True as soon as one permission in the list is permanently denied, so an empty list
            // gives false.
            if (isPermissionPermanentlyDenied(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasPermissionsInList(Context context, List<String> permissions) {
        // An empty list becomes an empty array, so the answer is then true.
        return hasPermissions(context, permissions.toArray(new String[0]));
    }
}
