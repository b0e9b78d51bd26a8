package com.solrerio;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server writes them.
 */
public final class DateUtils2 {
    private DateUtils2() {
    }

    /** The date in UTC, as "2017-01-25T10:00:00Z". */
    public static String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** The first moment of the date's month, in this phone's time zone. */
    public static Date getStartOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startOfDay(calendar);
        return calendar.getTime();
    }

    public static boolean isCurrentMonth(Date date) {
        return getStartOfMonth(date).equals(getStartOfMonth(new Date()));
    }

    /** The date in the given pattern, in this device's zone. */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** The date of a text in formatDate's form; the epoch when it is not one. */
    public static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text);
        } catch (java.text.ParseException e) {
            return new Date(0);
        }
    }

    /** The day of a date written as yyyyMMdd, at its start in this phone's time zone. */
    public static Calendar getCalendar(String yyyyMMdd) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(yyyyMMdd.substring(0, 4)), Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1,
                Integer.parseInt(yyyyMMdd.substring(6, 8)));
        return calendar;
    }

    /** Sets the calendar to the first moment of its day. */
    public static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The day of a date as yyyyMMdd, in this phone's time zone: the key of a goal's page. */
    public static String formatDateKey(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    /** The start of the day that formatDateKey wrote. */
    public static Date parseDateKey(String key) {
        return getCalendar(key).getTime();
    }

    /** The first moment of the date's day, in this phone's time zone. */
    public static Date getStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        startOfDay(calendar);
        return calendar.getTime();
    }

    /** The last moment of the date's day. */
    public static Date getEndOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartOfDay(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new Date(calendar.getTimeInMillis() - 1);
    }

    /** Whether the first date's day comes after the second's. */
    public static boolean isAfter(Date date, Date other) {
        return getStartOfDay(date).after(getStartOfDay(other));
    }

    /** The days from one moment's day to another's, both counted, plus extra (none when to is before from). */
    public static int daysBetween(int extra, long from, long to) {
        Calendar day = Calendar.getInstance();
        day.setTime(getStartOfDay(new Date(from)));
        long last = getStartOfDay(new Date(to)).getTime();
        int days = 0;
        for (; day.getTimeInMillis() <= last; day.add(Calendar.DAY_OF_MONTH, 1)) {
            days++;
        }
        return days + extra;
    }

    /** The first moment of the date's week (its first day as this phone's locale has it). */
    public static Date getStartOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartOfDay(date));
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTime();
    }

    public static boolean isToday(Date date) {
        return getStartOfDay(date).equals(getStartOfDay(new Date()));
    }

    public static boolean isThisWeek(Date date) {
        return getStartOfWeek(date).equals(getStartOfWeek(new Date()));
    }

    /** The day as yyyy-MM-dd, in this phone's time zone. */
    public static String toDateKey(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** Whole days from the later date back to the earlier one, whichever comes first. */
    public static int getDaysBetween(Date date, Date other) {
        return (int) Math.round(Math.abs(getStartOfDay(date).getTime() - getStartOfDay(other).getTime()) / (24 * 60 * 60 * 1000.0));
    }

    public static Date getDateFromMillis(long millis) {
        return new Date(millis);
    }
}
