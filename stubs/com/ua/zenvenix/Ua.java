/*
 * Builds one AuthenticationManager and one UaUrlProvider from the given Context, and answers
 * fetchSleepData with a UserProfilePhotoRequest made from those two, a new RequestContext and a
 * parser that reads the answer as UTF-8 JSON into a UserProfile. Each gson() call builds a new
 * Gson with one adapter registered for each exact type, and a JSON parse error reaches the caller
 * as a UaException.
 */
package com.ua.zenvenix;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.solrerio.AggregatePeriod;
import com.solrerio.BluetoothSensorDataSource;
import com.solrerio.DataRequest;
import com.solrerio.DerivedDataSourceConfiguration;
import com.solrerio.HeartRateTimesAggregates;
import com.solrerio.LocationSensorDataSource;
import com.solrerio.ParcelableItem;
import com.solrerio.Parser;
import com.solrerio.RequestContext;
import com.solrerio.Result;
import com.solrerio.SleepDataRequester;
import com.solrerio.Stats;
import com.solrerio.UrlProvider;
import com.solrerio.UserProfile;
import com.solrerio.UserProfilePhotoRequest;
import com.solrerio.UserStats;
import com.solrerio.WorkoutAggregates;
import com.ua.zenvenix.authentication.AuthenticationManager;
import com.ua.zenvenix.privacy.Privacy;
import com.ua.zenvenix.privacy.PrivacyAdapter;
import com.ua.zenvenix.recorder.datasource.derived.DerivedDataSourceConfigurationAdapter;
import com.ua.zenvenix.recorder.datasource.sensor.bluetooth.BluetoothSensorDataSourceAdapter;
import com.ua.zenvenix.recorder.datasource.sensor.location.LocationSensorDataSourceAdapter;
import com.ua.zenvenix.sleep.SleepMetric;
import com.ua.zenvenix.sleep.SleepMetricAdapter;
import com.ua.zenvenix.suggestedfriends.SuggestedFriendsAdapter;
import com.ua.zenvenix.user.Gender;
import com.ua.zenvenix.user.stats.AggregatePeriodAdapter;
import com.ua.zenvenix.user.stats.HeartRateTimesAggregatesAdapter;
import com.ua.zenvenix.user.stats.StatsAdapter;
import com.ua.zenvenix.user.stats.UserStatsAdapter;
import com.ua.zenvenix.workout.WorkoutAdapter;
import com.ua.zenvenix.workout.WorkoutAggregatesAdapter;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the fitness web SDK's entry, which no registry serves: its authentication manager,
 * its URLs (UaUrlProvider), its Gson with every adapter registered on its exact type, and the
 * profile photo fetch (SleepDataRequester) through UserProfilePhotoRequest.
 */
public class Ua implements SleepDataRequester {
    private final AuthenticationManager authenticationManager;
    private final UrlProvider urlProvider;

    public Ua(Context context) {
        authenticationManager = new AuthenticationManager(context);
        urlProvider = new UaUrlProvider(context);
    }

    public AuthenticationManager getAuthenticationManager() {
        return authenticationManager;
    }

    public UrlProvider getUrlProvider() {
        return urlProvider;
    }

    public static Gson gson() {
        return new GsonBuilder()
                .registerTypeAdapter(Gender.class, new Gender.GenderAdapter())
                .registerTypeAdapter(Privacy.class, new PrivacyAdapter())
                .registerTypeAdapter(AggregatePeriod.class, new AggregatePeriodAdapter())
                .registerTypeAdapter(HeartRateTimesAggregates.class, new HeartRateTimesAggregatesAdapter())
                .registerTypeAdapter(Stats.class, new StatsAdapter())
                .registerTypeAdapter(UserStats.class, new UserStatsAdapter())
                .registerTypeAdapter(LocationSensorDataSource.class, new LocationSensorDataSourceAdapter())
                .registerTypeAdapter(BluetoothSensorDataSource.class, new BluetoothSensorDataSourceAdapter())
                .registerTypeAdapter(DerivedDataSourceConfiguration.class, new DerivedDataSourceConfigurationAdapter())
                .registerTypeAdapter(SleepMetric.class, new SleepMetricAdapter())
                .registerTypeAdapter(ParcelableItem.class, new SuggestedFriendsAdapter())
                .registerTypeAdapter(DataRequest.class, new WorkoutAdapter())
                .registerTypeAdapter(WorkoutAggregates.class, new WorkoutAggregatesAdapter())
                .create();
    }

    @Override
    public UserProfile fetchSleepData(Result<UserProfile> callback) throws UaException {
        final Gson gson = gson();
        Parser<UserProfile> parser = new Parser<UserProfile>() {
            @Override
            public UserProfile parse(InputStream inputStream) throws UaException {
                try {
                    return gson.fromJson(new InputStreamReader(inputStream, StandardCharsets.UTF_8), UserProfile.class);
                } catch (JsonParseException e) {
                    throw new UaException(e);
                }
            }
        };
        return new UserProfilePhotoRequest(new RequestContext(), authenticationManager, urlProvider, parser).fetch(callback);
    }
}
