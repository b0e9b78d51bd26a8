package com.ua.zenvenix.sleep;

/**
 * Stand-in for the fitness web SDK's sleep metric model, which no registry serves: the type that
 * SleepMetricAdapter reads into DefaultSleepMetric.
 */
public interface SleepMetric {
}
