/*
 * Starts a service by passing the given intent straight to Context.startService.
 */
package com.solrerio;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's services.
 */
public final class ServiceUtils {
    private ServiceUtils() {
    }

    public static void startService(Context context, Intent intent) {
        context.startService(intent);
    }
}
