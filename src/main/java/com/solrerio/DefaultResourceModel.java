package com.solrerio;

/**
 * Adds no members to BaseResourceModel and exposes it as a BluetoothSensorDataSource.
 */
public class DefaultResourceModel extends BaseResourceModel implements BluetoothSensorDataSource {
}
