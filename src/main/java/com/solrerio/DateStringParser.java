/*
 * Turns a date string into epoch milliseconds with Joda-Time, whose parser throws on unreadable
 * text.
 */
package com.solrerio;

import org.joda.time.DateTime;

/**
 * Reads the server's dates (ISO 8601).
 */
public final class DateStringParser {
    private DateStringParser() {
    }

    public static long parseToMillis(String date) {
        return DateTime.parse(date).getMillis();
    }
}
