package com.portfolio.platform.data;

/**
 * Time helpers of the notifications.
 */
public class TimeUtils {
    /** The angle of the hour hand at the hour: 30 degrees an hour, 12 at 0. */
    public static int getDegreesBaseOnHour(int hour) {
        return (hour % 12) * 30;
    }
}
