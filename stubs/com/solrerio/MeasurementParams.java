package com.solrerio;

import android.os.Bundle;

/**
 * Stand-in for the measurement SDK's initialization parameters.
 */
public final class MeasurementParams {
    public String appId;
    public String apiKey;
    public String gmpAppId;
    public boolean dataCollectionEnabled;
    public Bundle extras;
}
