/*
 * Builds a SleepMetric request from a sleep id and a fields string, both handed to
 * ParcelableItem3.
 */
package com.solrerio;

import com.ua.zenvenix.sleep.SleepMetric;

public class SleepMetricRequest extends ParcelableItem3<SleepMetric> {

    public SleepMetricRequest(String sleepId, String fields) {
        super(sleepId, fields);
    }
}
