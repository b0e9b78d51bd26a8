package com.solrerio;

/**
 * Stand-in for the fitness web SDK's LocationSensorDataSource as the API sends it, which no registry serves: a
 * resource with its links.
 */
public class DefaultLocationSensorDataSource extends LinkedResource implements LocationSensorDataSource {
}
