/*
 * Day selections, each with an integer code and a label resource. Codes 0 to 6 run from Sunday to
 * Saturday, and 7 to 10 cover weekdays, weekends, every day and none.
 */
package com.portfolio.platform.data;

import com.chaps.connected.R;

/**
 * Day of the week options.
 *
 */
public enum DateOfWeek {
    SUNDAY(0, R.string.sunday),
    MONDAY(1, R.string.monday),
    TUESDAY(2, R.string.tuesday),
    WEDNESDAY(3, R.string.wednesday),
    THURSDAY(4, R.string.thursday),
    FRIDAY(5, R.string.friday),
    SATURDAY(6, R.string.saturday),
    WEEKDAY(7, R.string.weekdays),
    WEEKEND(8, R.string.weekends),
    EVERY_DAY(9, R.string.every_day),
    NONE(10, R.string.none),;

    public int value;

    public int getCopyResId() {
        return copyResId;
    }

    public int copyResId;

    DateOfWeek(int value, int copyResId) {
        this.value = value;
        this.copyResId = copyResId;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches values() one by one for a matching code.
     */
    public static DateOfWeek fromInt(int code) {
        for (DateOfWeek dateOfWeek : DateOfWeek.values()) {
            if (dateOfWeek.getValue() == code) {
                return dateOfWeek;
            }
        }
        // An unmatched code such as -1 or 11 falls back to NONE, not null.
        return NONE;
    }
}
