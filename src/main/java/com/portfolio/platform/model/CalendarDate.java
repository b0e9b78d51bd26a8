package com.portfolio.platform.model;

import java.util.Date;

/**
 * A day of a month grid, with the type that picks its style (see the calendar adapters).
 */
public class CalendarDate {
    private final Date date;
    private final int type;

    public CalendarDate(Date date, int type) {
        this.date = date;
        this.type = type;
    }

    public Date getDate() {
        return date;
    }

    public int getType() {
        return type;
    }
}
