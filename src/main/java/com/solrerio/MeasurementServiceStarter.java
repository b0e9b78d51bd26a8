/*
 * When run, it takes the owner's measurement client, reads its context and calls prepare(). It
 * then passes the client the component name of the app measurement service in that context through
 * onServiceComponent.
 */
package com.solrerio;

import android.content.ComponentName;
import android.content.Context;

public final class MeasurementServiceStarter implements Runnable {
    public MeasurementServiceStarter(MeasurementOwner measurementOwner) {
        owner = measurementOwner;
    }

    @Override
    public final void run() {
        MeasurementServiceClient client = owner.client;
        Context context = client.getContext();
        owner.client.prepare();
        MeasurementServiceClient.onServiceComponent(client, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
    }

    public final MeasurementOwner owner;
}
