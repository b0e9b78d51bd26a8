package com.solrerio;

/**
 * Stand-in for the fitness web SDK's HeartRateTimesAggregates model, which no registry serves: the
 * type that its Gson adapter reads into DefaultHeartRateTimesAggregates.
 */
public interface HeartRateTimesAggregates {
}
