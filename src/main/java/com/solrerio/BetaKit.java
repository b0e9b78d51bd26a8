/*
 * Registers a Fabric kit whose background start only logs a debug line and returns true. It
 * reports a fixed version string, a fixed identifier and an empty map of device identifiers.
 */
package com.solrerio;

import io.fabric.sdk.android.services.common.IdManager;

import java.util.Collections;
import java.util.Map;

public class BetaKit extends FabricKit<Boolean> implements BuildProperties {
    @Override
    public String getVersion() {
        return "1.2.10.27";
    }

    @Override
    public Map<IdManager.DeviceIdentifierType, String> getDeviceIdentifiers() {
        return Collections.emptyMap();
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:beta";
    }

    @Override
    public Boolean doInBackground() {
        Fabric.getLogger().debug("Beta", "Beta kit initializing...");
        return Boolean.valueOf(true);
    }
}
