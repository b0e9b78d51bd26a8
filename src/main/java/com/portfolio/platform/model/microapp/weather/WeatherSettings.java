package com.portfolio.platform.model.microapp.weather;

import com.google.android.gms.maps.model.LatLng;

/**
 * The weather button's settings, kept as JSON in its mapping: the place's name, the temperature
 * unit and what the watch shows. The position, set from the phone's while no place is named, is not
 * kept in the mapping.
 */
public class WeatherSettings {
    public enum TEMP_UNIT {
        CELSIUS, FAHRENHEIT
    }

    public enum DISPLAY_FORMAT {
        RANGE, MIN, MAX, CURRENT_TEMP
    }

    private String location;
    private transient LatLng latLng;
    private TEMP_UNIT tempUnit;
    private DISPLAY_FORMAT displayFormat;

    /** The defaults: no place yet, Celsius, the current temperature. */
    public WeatherSettings() {
        this("", TEMP_UNIT.CELSIUS, DISPLAY_FORMAT.CURRENT_TEMP);
    }

    public WeatherSettings(String location, TEMP_UNIT tempUnit, DISPLAY_FORMAT displayFormat) {
        this.location = location;
        this.tempUnit = tempUnit;
        this.displayFormat = displayFormat;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public TEMP_UNIT getTempUnit() {
        return tempUnit;
    }

    public void setTempUnit(TEMP_UNIT tempUnit) {
        this.tempUnit = tempUnit;
    }

    public DISPLAY_FORMAT getDisplayFormat() {
        return displayFormat;
    }

    public void setDisplayFormat(DISPLAY_FORMAT displayFormat) {
        this.displayFormat = displayFormat;
    }
}
