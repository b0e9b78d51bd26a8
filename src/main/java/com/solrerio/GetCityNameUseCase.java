package com.solrerio;

import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The name of the place at a position, from the geocoding lookup under the server setting
 * (GET /weather/city); an error when the lookup fails.
 */
public class GetCityNameUseCase extends UseCase<GetCityNameUseCase.CityNameRequest, GetCityNameUseCase.CityNameResponse, UseCase.UseCaseError> {
    public static class CityNameRequest implements UseCase.RequestValues {
        public final Location location;

        public CityNameRequest(Location location) {
            this.location = location;
        }
    }

    public static class CityNameResponse implements UseCase.ResponseValues {
        private final String cityName;

        public CityNameResponse(String cityName) {
            this.cityName = cityName;
        }

        public String getCityName() {
            return cityName;
        }
    }

    @Override
    public void executeUseCase(final CityNameRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = GetWeatherUseCase.lookup("/weather/city?lat=" + request.location.getLatitude() + "&lng=" + request.location.getLongitude());
                try {
                    if (body != null) {
                        getUseCaseCallback().onSuccess(new CityNameResponse(new JSONObject(body).getString("name")));
                        return;
                    }
                } catch (JSONException e) {
                    // an answer without a name is a failed lookup
                }
                getUseCaseCallback().onError(null);
            }
        }).start();
    }
}
