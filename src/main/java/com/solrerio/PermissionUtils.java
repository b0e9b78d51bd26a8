package com.solrerio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * The app's runtime permissions.
 */
public class PermissionUtils {
    /** Whether every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissionsInList(Context context, List<String> permissions) {
        return hasPermissions(context, permissions.toArray(new String[0]));
    }
}
