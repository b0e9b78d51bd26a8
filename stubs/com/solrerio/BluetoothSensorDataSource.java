package com.solrerio;

/**
 * Stand-in for the fitness web SDK's BluetoothSensorDataSource model, which no registry serves:
 * the type that its Gson adapter reads into DefaultResourceModel.
 */
public interface BluetoothSensorDataSource {
}
