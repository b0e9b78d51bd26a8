/*
 * Gathers measurement settings tied to the application context, copying the identifiers and
 * data-collection flags from an optional MeasurementParams. Without params, the ids stay null and
 * collection stays enabled.
 */
package com.solrerio;

import android.content.Context;
import android.os.Bundle;

public final class AppMeasurementConfig {
    public final Context appContext;
    public String appId;
    public String apiKey;
    public String gmpAppId;
    public MeasurementParams settings;
    public Boolean dataCollectionDefaultEnabled;
    public boolean dataCollectionEnabled;

    public AppMeasurementConfig(Context context, MeasurementParams params) {
        this.dataCollectionEnabled = true;
        Preconditions.checkNotNull(context);
        // Keeps the application context instead of the one passed in, so holding this config does
        // not pin a shorter-lived context such as an Activity.
        Context applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.appContext = applicationContext;
        if (params != null) {
            this.settings = params;
            this.appId = params.appId;
            this.apiKey = params.apiKey;
            this.gmpAppId = params.gmpAppId;
            this.dataCollectionEnabled = params.dataCollectionEnabled;
            Bundle bundle = params.extras;
            if (bundle != null) {
                // Stays null when params has no extras; if extras exist but lack this key, it
                // becomes true.
                this.dataCollectionDefaultEnabled = Boolean.valueOf(bundle.getBoolean("dataCollectionDefaultEnabled", true));
            }
        }
    }
}
