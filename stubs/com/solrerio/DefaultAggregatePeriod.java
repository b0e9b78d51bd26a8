package com.solrerio;

/**
 * Stand-in for the fitness web SDK's AggregatePeriod as the API sends it, which no registry serves: a
 * resource with its links.
 */
public class DefaultAggregatePeriod extends LinkedResource implements AggregatePeriod {
}
