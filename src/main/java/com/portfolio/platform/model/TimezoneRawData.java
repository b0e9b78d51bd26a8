package com.portfolio.platform.model;

/**
 * One city of res/raw/timezone_cities: its name and its zone id.
 */
public class TimezoneRawData {
    private String cityName;
    private String timeZoneId;

    public String getCityName() {
        return cityName;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }
}
