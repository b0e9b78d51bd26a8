package com.solrerio;

import com.ua.zenvenix.sleep.SleepMetric;

/**
 * Stand-in for the fitness web SDK's SleepMetric as the API sends it, which no registry serves: a
 * resource with its links.
 */
public class DefaultSleepMetric extends LinkedResource implements SleepMetric {
}
