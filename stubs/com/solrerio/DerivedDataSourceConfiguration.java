package com.solrerio;

/**
 * Stand-in for the fitness web SDK's DerivedDataSourceConfiguration model, which no registry
 * serves: the type that its Gson adapter reads into DefaultDerivedDataSourceConfiguration.
 */
public interface DerivedDataSourceConfiguration {
}
