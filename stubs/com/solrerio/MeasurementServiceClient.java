package com.solrerio;

import android.content.ComponentName;
import android.content.Context;

/**
 * Stand-in for the measurement SDK's service client: prepared, then pointed at the service
 * component that it is to bind.
 */
public final class MeasurementServiceClient {
    public final Context context;
    public boolean prepared;
    public ComponentName serviceComponent;

    public MeasurementServiceClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void prepare() {
        prepared = true;
    }

    public static void onServiceComponent(MeasurementServiceClient client, ComponentName component) {
        client.serviceComponent = component;
    }
}
