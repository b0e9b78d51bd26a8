package com.evlaria.frameworks.buttonservice.utils;

import java.util.TimeZone;

/**
 * Conversions between the app's values and the watch's.
 */
public final class ConversionUtils {
    private ConversionUtils() {
    }

    /** The zone's offset from UTC now, daylight saving included, in minutes, as the watch keeps it. */
    public static int getTimezoneRawOffsetById(String timezoneId) {
        return TimeZone.getTimeZone(timezoneId).getOffset(System.currentTimeMillis()) / 60000;
    }
}
