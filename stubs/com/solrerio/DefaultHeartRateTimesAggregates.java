package com.solrerio;

/**
 * Stand-in for the fitness web SDK's HeartRateTimesAggregates as the API sends it, which no registry serves: a
 * resource with its links.
 */
public class DefaultHeartRateTimesAggregates extends LinkedResource implements HeartRateTimesAggregates {
}
