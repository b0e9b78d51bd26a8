package com.solrerio;

import io.fabric.sdk.android.services.common.IdManager;

import java.util.Map;

/**
 * Stand-in for Fabric's device identifier provider, which a kit may implement.
 */
public interface BuildProperties {
    Map<IdManager.DeviceIdentifierType, String> getDeviceIdentifiers();
}
