package com.solrerio;

/**
 * Stand-in for the fitness web SDK's LocationSensorDataSource model, which no registry serves: the
 * type that its Gson adapter reads into DefaultLocationSensorDataSource.
 */
public interface LocationSensorDataSource {
}
