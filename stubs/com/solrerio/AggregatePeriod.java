package com.solrerio;

/**
 * Stand-in for the fitness web SDK's AggregatePeriod model, which no registry serves: the type
 * that its Gson adapter reads into DefaultAggregatePeriod.
 */
public interface AggregatePeriod {
}
