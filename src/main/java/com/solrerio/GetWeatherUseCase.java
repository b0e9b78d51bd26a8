/*
 * Fetches the current weather off the calling thread. After a synchronous check for a null
 * position, a new thread builds the query, calls lookup and parses the body with Gson into
 * Weather. The same lookup also serves the city name use case. Success and error callbacks fire on
 * that worker thread, not the caller's.
 */
package com.solrerio;

import com.evlaria.ble.obfuscated.FirmwareApiClient;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.model.microapp.weather.Weather;
import com.portfolio.platform.model.microapp.weather.WeatherSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The weather at a position, in the unit asked, from the weather lookup under the server setting
 * (GET /weather/current); an error when there is no position or the lookup fails.
 */
public class GetWeatherUseCase extends UseCase<GetWeatherUseCase.WeatherRequest, GetWeatherUseCase.WeatherResponse, UseCase.UseCaseError> {
    public static class WeatherRequest implements UseCase.RequestValues {
        public final LatLng latLng;
        public final WeatherSettings.TEMP_UNIT tempUnit;

        public WeatherRequest(LatLng latLng, WeatherSettings.TEMP_UNIT tempUnit) {
            this.latLng = latLng;
            this.tempUnit = tempUnit;
        }
    }

    public static class WeatherResponse implements UseCase.ResponseValues {
        private final Weather weather;

        public WeatherResponse(Weather weather) {
            this.weather = weather;
        }

        public Weather getWeather() {
            return weather;
        }
    }

    @Override
    public void executeUseCase(final WeatherRequest request) {
        // Without a position there is nothing to ask, so the error is reported at once on the
        // caller's thread.
        if (request.latLng == null) {
            getUseCaseCallback().onError(null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For example, latitude 48.1 and longitude 11.5 give
                // "/weather/current?lat=48.1&lng=11.5&unit=" followed by the unit enum's toString.
                String body = lookup("/weather/current?lat=" + request.latLng.latitude + "&lng=" + request.latLng.longitude + "&unit=" + request.tempUnit);
                if (body == null) {
                    getUseCaseCallback().onError(null);
                } else {
                    getUseCaseCallback().onSuccess(new WeatherResponse(new Gson().fromJson(body, Weather.class)));
                }
            }
        }).start();
    }

    /** The body of a GET on the server setting's path, or null when it fails. */
    static String lookup(String path) {
        // The URL is the configured base URL joined to the path by plain concatenation, so the
        // path brings its own slash and query string.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(MFProfileConfigurationUtils.getBaseUrl(PortfolioApp.getInstance()) + path).openConnection();
            try {
                // Codes below 300 count as success and the whole body is read; any other code
                // gives null.
                return connection.getResponseCode() < 300 ? FirmwareApiClient.readStream(connection.getInputStream()) : null;
            } finally {
                // Runs whether the read returns or throws, so the connection is released either
                // way.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Connection and read failures also become null, so callers see a single failure
            // signal.
            return null;
        }
    }
}
