/*
 * Declares what a weather settings screen is told to show: loading, the save outcome, the whole
 * settings object, and each part of it (temperature, range, format, unit, city).
 */
package com.solrerio;

import com.portfolio.platform.model.microapp.weather.WeatherSettings;

/**
 * The weather button's settings screen, as its presenter (WeatherSettingPresenter) drives it.
 */
public interface WeatherView extends BaseView2<WeatherSettingsView> {
    void showProgress();

    void hideProgress();

    /**
     * success tells the screen whether saving the settings worked.
     */
    void showSaveResult(boolean success);

    void showWeatherSettings(WeatherSettings weatherSettings);

    void showTemperature(String temperature);

    void showTemperatureRange(String min, String max);

    void showDisplayFormat(WeatherSettings.DISPLAY_FORMAT displayFormat);

    void showTempUnit(WeatherSettings.TEMP_UNIT tempUnit);

    void showCityName(String cityName);
}
