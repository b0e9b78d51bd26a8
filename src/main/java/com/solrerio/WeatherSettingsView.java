/*
 * Callbacks a weather settings presenter uses to update its screen: location name and location,
 * temperature unit, display format, loading state and stop.
 */
package com.solrerio;

import android.location.Location;

import com.portfolio.platform.model.microapp.weather.WeatherSettings;

public interface WeatherSettingsView extends BaseView {

    void showLocationName(String locationName);

    void onLocationReceived(Location cacheLocation);

    void setTempUnit(WeatherSettings.TEMP_UNIT tempUnit);

    void setDisplayFormat(WeatherSettings.DISPLAY_FORMAT displayFormat);

    void showLoading();

    void stop();
}
