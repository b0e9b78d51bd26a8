/*
 * Drives a weather settings screen for one app id and gesture. The first start loads the saved
 * mapping set, picks the mapping with this gesture and action 3001, and decodes its extra info
 * JSON into weatherSettings, which the view then shows. A location update fills in coordinates and
 * a city name while no location name is set. showLoading fetches weather for the stored
 * coordinates and unit, shows the temperature in the chosen format, and then saves location, unit
 * and format as JSON through setFeatureUseCase. stop unregisters receivers on removeMappingUseCase
 * and setFeatureUseCase.
 */
package com.solrerio;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.model.microapp.weather.Weather;
import com.portfolio.platform.model.microapp.weather.WeatherSettings;

/**
 * Presenter for one appId and gesture. weatherSettings stays null until the mapping set's load
 * has finished (with defaults when it fails), and the methods that dereference it assume that.
 */
public class WeatherSettingPresenter implements WeatherSettingsView {

    public static final String TAG = "tp1";
    public WeatherView view;
    /**
     * Shared by every callback below. It is created by loadWeatherSettings or setWeatherSettings
     * and then changed in place by the setters and by the location callbacks.
     */
    public WeatherSettings weatherSettings;
    public String appId;
    public Gesture gesture;
    /**
     * Holds the last fetch result from showLoading, which may be null when the response carried no
     * weather.
     */
    public Weather weather;
    public GetMappingSetUseCase getMappingSetUseCase;
    public DisableMappingsUseCase removeMappingUseCase;
    public GetWeatherUseCase getWeatherUseCase;
    public SetFeatureUseCase setFeatureUseCase;
    public GetCityNameUseCase getCityNameUseCase;
    public UseCaseHandler useCaseHandler;

    public WeatherSettingPresenter(WeatherView view, String appId, Gesture gesture, DisableMappingsUseCase removeMappingUseCase, GetWeatherUseCase getWeatherUseCase, GetMappingSetUseCase getMappingSetUseCase, GetCityNameUseCase getCityNameUseCase, SetFeatureUseCase setFeatureUseCase, UseCaseHandler useCaseHandler) {
        Preconditions.checkNotNull(view);
        this.view = view;
        Preconditions.checkNotNull(appId);
        this.appId = appId;
        // Only gesture is not null-checked; mappings are compared with ==, so a null gesture
        // matches only mappings whose gesture is also null.
        this.gesture = gesture;
        Preconditions.checkNotNull(getWeatherUseCase);
        this.getWeatherUseCase = getWeatherUseCase;
        Preconditions.checkNotNull(setFeatureUseCase, "setFeatureSlimUseCase cannot be null!");
        this.setFeatureUseCase = setFeatureUseCase;
        Preconditions.checkNotNull(getMappingSetUseCase, "getActiveFavoriteMappingSet cannot be null!");
        this.getMappingSetUseCase = getMappingSetUseCase;
        Preconditions.checkNotNull(getCityNameUseCase, "getCityName cannot be null!");
        this.getCityNameUseCase = getCityNameUseCase;
        Preconditions.checkNotNull(removeMappingUseCase);
        this.removeMappingUseCase = removeMappingUseCase;
        Preconditions.checkNotNull(useCaseHandler);
        this.useCaseHandler = useCaseHandler;
    }

    @Override
    public void showLoading() {
        MFLogger.d(TAG, "getmWeather location " + (weatherSettings != null ? weatherSettings.getLocation() : null));
        // Weather is fetched only when settings exist and hold a location name; otherwise the call
        // does nothing, not even show progress. The check is on the name, but the request uses the
        // stored coordinates and temperature unit.
        if (weatherSettings != null && !TextUtils.isEmpty(weatherSettings.getLocation())) {
            view.showProgress();
            this.useCaseHandler.execute(this.getWeatherUseCase, new GetWeatherUseCase.WeatherRequest(weatherSettings.getLatLng(), weatherSettings.getTempUnit()), new UseCase.UseCaseCallback<GetWeatherUseCase.WeatherResponse, UseCase.UseCaseError>() {
                @Override
                public void onSuccess(final GetWeatherUseCase.WeatherResponse response) {
                    MFLogger.d(TAG, "getmWeather onSuccess");
                    weather = response.getWeather();
                    // A success without weather is handled like an error: progress is hidden and a
                    // failed save is shown.
                    if (weather != null) {
                        showCurrentValue(weather);
                        // Progress stays visible here and is hidden by saveMappingSet's callback,
                        // so a save happens only after a successful fetch.
                        saveMappingSet();
                    } else {
                        view.hideProgress();
                        view.showSaveResult(false);
                    }
                }

                @Override
                public void onError(UseCase.UseCaseError errorValue) {
                    MFLogger.d(TAG, "getmWeather onError");
                    view.hideProgress();
                    view.showSaveResult(false);
                }
            });
        }
    }

    @Override
    public void showLocationName(String location) {
        MFLogger.d(TAG, "setLocation location=" + location);
        weatherSettings.setLocation(location);
    }

    @Override
    public void start() {
        MFLogger.d(TAG, "start");
        // Registered on every start, matched by the unregister call in stop.
        setFeatureUseCase.registerReceiver();
        // The mapping set is loaded only while no settings exist; later starts show the settings
        // already in memory, including edits not yet saved.
        if (weatherSettings == null) {
            loadMappingSet();
        } else {
            view.showWeatherSettings(weatherSettings);
        }
    }

    public final void saveMappingSet() {
        // A null or empty location name ends the save here, with no callback to the view.
        if (weatherSettings.getLocation() == null || TextUtils.isEmpty(weatherSettings.getLocation())) {
            return;
        }
        MFLogger.d(TAG, "saveMappingSet"
                + "location " + weatherSettings.getLocation()
                + " temp unit " + weatherSettings.getTempUnit()
                + " display format" + weatherSettings.getDisplayFormat());
        // Serializes a fresh copy built from location, unit and display format rather than the
        // live object, and stores the JSON in the bundle under microAppExtraInfo.
        String json = new Gson().toJson(new WeatherSettings(weatherSettings.getLocation(), weatherSettings.getTempUnit(), weatherSettings.getDisplayFormat()));
        MFLogger.d(TAG, "saveMappingSet" + "json string " + json);
        Bundle bundle = new Bundle();
        bundle.putString("microAppExtraInfo", json);

        // Saved with action 3001 and this gesture, the same pair that loadMappingSet matches on.
        this.useCaseHandler.execute(this.setFeatureUseCase, new SetFeatureUseCase.FeatureRequest(appId, 3001, gesture, bundle), new UseCase.UseCaseCallback<SetFeatureUseCase.FeatureResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(SetFeatureUseCase.FeatureResponse response) {
                MFLogger.d(TAG, "saveMappingSet onSuccess");
                view.hideProgress();
                view.showSaveResult(true);
            }

            @Override
            public void onError(UseCase.UseCaseError errorValue) {
                MFLogger.d(TAG, "saveMappingSet onError");
                view.hideProgress();
                view.showSaveResult(false);
            }
        });
    }

    @Override
    public void stop() {
        MFLogger.d(TAG, "stop");
        removeMappingUseCase.unregisterReceiver();
        setFeatureUseCase.unregisterReceiver();
    }

    public void attachView() {
        // Hands this presenter to the view so the view can call back into it.
        view.setPresenter(this);
    }

    public WeatherSettings getWeatherSettings() {
        return weatherSettings;
    }

    public void loadMappingSet() {
        MFLogger.d(TAG, "getMappingSet");

        this.useCaseHandler.execute(this.getMappingSetUseCase, new GetMappingSetUseCase.MappingSetRequest(appId), new UseCase.UseCaseCallback<GetMappingSetUseCase.MappingSetResponse, UseCase.UseCaseError>() {
            @Override
            public void onSuccess(GetMappingSetUseCase.MappingSetResponse response) {
                MFLogger.d(TAG, "getMappingSet onSuccess");
                // The first mapping that matches both this gesture and action wins, and the return
                // skips any later matches.
                for (final Mapping mapping : response.getMappingSet().getMappingList()) {
                    // 3001 is the weather action id
                    if (mapping.getGesture() == gesture && mapping.getAction() == 3001) {
                        loadWeatherSettings(mapping.getExtraInfo());
                        return;
                    }
                }
                // With no matching mapping, the empty string makes loadWeatherSettings fall back
                // to default settings.
                loadWeatherSettings("");
            }

            @Override
            public void onError(UseCase.UseCaseError errorValue) {
                MFLogger.d(TAG, "getMappingSet onError");
                // Without a mapping set the screen starts from default settings, as with no match.
                loadWeatherSettings("");
            }
        });
    }

    public final void loadWeatherSettings(final String json) {
        MFLogger.d(TAG, "loadWeatherSettings");
        Gson gsonHelper = new Gson();
        // Null or empty input gives default settings; every branch ends with the view showing
        // whatever settings result.
        if (json == null || json.isEmpty()) {
            weatherSettings = new WeatherSettings();
        } else {
            try {
                weatherSettings = gsonHelper.fromJson(json, WeatherSettings.class);
            } catch (JsonSyntaxException ex) {
                weatherSettings = new WeatherSettings();
            }
            // Gson can return null without throwing, for example for the literal text null, so
            // that result is replaced with defaults too.
            if (weatherSettings == null) {
                weatherSettings = new WeatherSettings();
            }
        }
        view.showWeatherSettings(weatherSettings);
    }

    public final void showCurrentValue(Weather weather) {
        MFLogger.d(TAG, "showCurrentValue");
        // A format outside these four cases shows nothing, and a null format makes the switch
        // throw a NullPointerException.
        switch (weatherSettings.getDisplayFormat()) {
            case RANGE:
                // Values are converted with String.valueOf, so no unit or formatting is added
                // here.
                view.showTemperatureRange(String.valueOf(weather.getTemperature().getMin()), String.valueOf(weather.getTemperature().getMax()));
                break;
            case MIN:
                view.showTemperature(String.valueOf(weather.getTemperature().getMin()));
                break;
            case MAX:
                view.showTemperature(String.valueOf(weather.getTemperature().getMax()));
                break;
            case CURRENT_TEMP:
                view.showTemperature(String.valueOf(weather.getTemperature().getCurrently()));
                break;
        }

    }

    @Override
    public void setDisplayFormat(WeatherSettings.DISPLAY_FORMAT displayFormat) {
        // Changes stay in memory only; they are saved when saveMappingSet runs after a successful
        // weather fetch.
        weatherSettings.setDisplayFormat(displayFormat);
        view.showDisplayFormat(displayFormat);
    }

    @Override
    public void setTempUnit(WeatherSettings.TEMP_UNIT tempUnit) {
        weatherSettings.setTempUnit(tempUnit);
        view.showTempUnit(tempUnit);
    }

    public void setWeatherSettings(WeatherSettings weatherSettings) {
        this.weatherSettings = weatherSettings;
    }

    @Override
    public void onLocationReceived(Location location) {
        MFLogger.d(TAG, "getLocation");
        // A null location is ignored, and the settings keep their current values.
        if (location == null) {
            return;
        }
        // Coordinates are set and a city lookup runs only while no location name is set, so a
        // saved or already resolved location is kept. Coordinates are stored before the lookup
        // finishes, so a showLoading call later uses them.
        if (weatherSettings.getLocation() == null || TextUtils.isEmpty(weatherSettings.getLocation())) {
            weatherSettings.setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            this.useCaseHandler.execute(this.getCityNameUseCase, new GetCityNameUseCase.CityNameRequest(location), new UseCase.UseCaseCallback<GetCityNameUseCase.CityNameResponse, UseCase.UseCaseError>() {
                @Override
                public void onSuccess(GetCityNameUseCase.CityNameResponse response) {
                    // Sets the name that showLoading requires before it fetches weather, and shows
                    // it.
                    weatherSettings.setLocation(response.getCityName());
                    view.showCityName(response.getCityName());
                }

                @Override
                public void onError(UseCase.UseCaseError errorValue) {
                    // On failure the location becomes empty, so the next location update runs the
                    // lookup again.
                    weatherSettings.setLocation("");
                }
            });
        }
    }
}
