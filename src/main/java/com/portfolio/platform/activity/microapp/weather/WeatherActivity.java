/*
 * Edits the weather button's settings for one gesture on the active device. onCreate binds the
 * views, has the members injector fill presenter from a provider, and attaches it; the presenter
 * then talks back through setPresenter and the WeatherView methods. The settings view handed to
 * setPresenter receives the user's choices from the two radio groups. It is started and stopped
 * with the activity and gets the last known location once settings are shown. The showingSettings
 * flag keeps the radio listeners from echoing checks made in code back as user changes.
 */
package com.portfolio.platform.activity.microapp.weather;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.microapp.weather.WeatherSettings;
import com.solrerio.BaseActivity;
import com.solrerio.DisableMappingsUseCase;
import com.solrerio.GetCityNameUseCase;
import com.solrerio.GetMappingSetUseCase;
import com.solrerio.GetWeatherUseCase;
import com.solrerio.SetFeatureUseCase;
import com.solrerio.UseCaseHandler;
import com.solrerio.WeatherActivityMembersInjector;
import com.solrerio.WeatherSettingPresenter;
import com.solrerio.WeatherSettingsView;
import com.solrerio.WeatherView;

import javax.inject.Provider;

/**
 * The weather button's settings (action 3001) of the active watch: the place found from the last
 * known position, the unit and what the watch shows; each fetched weather is saved to the button.
 */
public class WeatherActivity extends BaseActivity implements WeatherView {
    /**
     * The order must match TEMP_UNIT's constants, because ids and enum values are converted by
     * position in both directions.
     */
    private static final int[] UNITS = {R.id.rb_weather_celsius, R.id.rb_weather_fahrenheit};
    /**
     * Positioned to match DISPLAY_FORMAT's ordinals, in the same way as UNITS.
     */
    private static final int[] FORMATS = {R.id.rb_weather_range, R.id.rb_weather_min, R.id.rb_weather_max, R.id.rb_weather_current};
    public WeatherSettingPresenter presenter;
    /**
     * Assigned only through setPresenter; the lifecycle methods and both radio listeners
     * dereference it.
     */
    private WeatherSettingsView settings;
    private TextView city;
    private TextView temperature;
    private TextView result;
    private RadioGroup units;
    private RadioGroup formats;
    /**
     * True while showWeatherSettings checks radios itself, so the change listeners skip those
     * checks.
     */
    private boolean showingSettings;

    public static void start(Context context, Gesture gesture) {
        context.startActivity(new Intent(context, WeatherActivity.class).putExtra("key_gesture", gesture));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        city = (TextView) findViewById(R.id.tv_weather_city);
        temperature = (TextView) findViewById(R.id.tv_weather_temperature);
        result = (TextView) findViewById(R.id.tv_weather_result);
        units = (RadioGroup) findViewById(R.id.rg_weather_unit);
        formats = (RadioGroup) findViewById(R.id.rg_weather_format);
        // The gesture that start put into the intent is captured by the provider below.
        final Gesture gesture = (Gesture) getIntent().getSerializableExtra("key_gesture");
        // The injector fills the presenter field from this provider, and the attachView call right
        // after reads that field.
        WeatherActivityMembersInjector.create(new Provider<WeatherSettingPresenter>() {
            @Override
            public WeatherSettingPresenter get() {
                return new WeatherSettingPresenter(WeatherActivity.this, PortfolioApp.getInstance().getActiveDeviceSerial(), gesture,
                        new DisableMappingsUseCase(), new GetWeatherUseCase(), new GetMappingSetUseCase(), new GetCityNameUseCase(),
                        new SetFeatureUseCase(), new UseCaseHandler());
            }
        }).injectMembers(this);
        presenter.attachView();
        units.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Without this guard, displaying saved settings would fire the listener, push the
                // same unit back as a new choice and trigger a reload.
                if (!showingSettings) {
                    // indexOf turns the checked id into its position; for example,
                    // rb_weather_fahrenheit gives 1, which selects the second TEMP_UNIT constant.
                    settings.setTempUnit(WeatherSettings.TEMP_UNIT.values()[indexOf(UNITS, checkedId)]);
                    settings.showLoading();
                }
            }
        });
        formats.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!showingSettings) {
                    settings.setDisplayFormat(WeatherSettings.DISPLAY_FORMAT.values()[indexOf(FORMATS, checkedId)]);
                    settings.showLoading();
                }
            }
        });
    }

    /**
     * A linear search for id. An id missing from the array gives 0, which maps to the first enum
     * constant rather than an error.
     */
    private static int indexOf(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starting here and stopping in onStop ties the settings view's work to the time the
        // activity is visible.
        settings.start();
    }

    @Override
    public void onStop() {
        settings.stop();
        super.onStop();
    }

    @Override
    public void setPresenter(WeatherSettingsView presenter) {
        settings = presenter;
    }

    /** Shows the settings, then hands the presenter the last known position. */
    @Override
    public void showWeatherSettings(WeatherSettings weatherSettings) {
        // The flag is set around the radio checks so the listeners treat them as display rather
        // than user input, and it is cleared before the location hand-off.
        showingSettings = true;
        city.setText(weatherSettings.getLocation());
        showTempUnit(weatherSettings.getTempUnit());
        showDisplayFormat(weatherSettings.getDisplayFormat());
        showingSettings = false;
        // This may pass null when no provider has a position or the location permission is
        // missing.
        settings.onLocationReceived(lastKnownLocation());
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            // Only enabled providers are asked, in the order the manager returns them, and the
            // first non-null last-known position wins.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // without the location permission there is no position
        }
        return null;
    }

    /** A new place: its weather is fetched (and saved). */
    @Override
    public void showCityName(String cityName) {
        city.setText(cityName);
        settings.showLoading();
    }

    @Override
    public void showTemperature(String value) {
        temperature.setText(value);
    }

    @Override
    public void showTemperatureRange(String min, String max) {
        temperature.setText(getString(R.string.weather_temperature_range, min, max));
    }

    @Override
    public void showDisplayFormat(WeatherSettings.DISPLAY_FORMAT displayFormat) {
        // A DISPLAY_FORMAT becomes its radio id by ordinal; checking it fires the formats
        // listener, which is why the showingSettings guard exists.
        formats.check(FORMATS[displayFormat.ordinal()]);
    }

    @Override
    public void showTempUnit(WeatherSettings.TEMP_UNIT tempUnit) {
        units.check(UNITS[tempUnit.ordinal()]);
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void showSaveResult(boolean success) {
        result.setText(success ? R.string.weather_saved : R.string.weather_failed);
    }
}
