/*
 * Tests the weather feature of a watch button, end to end. A place is posted to the test server,
 * the phone's GPS position is set near it, and the button's page is opened. Tapping its weather
 * row leads to WeatherActivity. The link field is assigned by the test before the helpers use it,
 * and each opening reads whatever place was posted last.
 */
package com.portfolio.platform.activity.microapp.weather;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.ui.linkslim.mapping.LinkMappingActivity;
import com.portfolio.platform.ui.linkslim.mapping.LinkMappingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The weather button (3001) of the watch's top button, opened from the custom-link tab's page.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    /**
     * Set at the start of the test. givePlace and openAt both read it, so it must be assigned
     * before either is called.
     */
    private WatchLink link;

    private void givePlace(String json) throws Exception {
        // Posts to the weather places endpoint under the app's configured base URL. That URL comes
        // from the app, so the request reaches the same server the app queries.
        HttpURLConnection connection = (HttpURLConnection) new URL(MFProfileConfigurationUtils.getBaseUrl(link.app) + "/weather/places").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the request; any reply other than 200 fails the test
        // here.
        assertEquals(200, connection.getResponseCode());
    }

    /** Puts the phone at the position, taps the weather row of the button's page; returns the weather screen. */
    private WeatherActivity openAt(Mapping button, double lat, double lng) throws Exception {
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(lat);
        position.setLongitude(lng);
        // Sets the last known location for the GPS provider in Robolectric's LocationManager
        // shadow, which gives the weather screen its position.
        shadowOf((LocationManager) link.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        Intent start = new Intent(link.app, LinkMappingActivity.class).putExtra("MAPPING", button);
        LinkMappingActivity page = Robolectric.buildActivity(LinkMappingActivity.class, start).setup().get();
        // Lets pending background work finish before the page's rows are looked up. The second
        // idle does the same before the started screen is followed.
        link.idle();
        ((LinkMappingFragment) page.getSupportFragmentManager().findFragmentById(R.id.content)).rows.findViewWithTag("WEATHER").performClick();
        link.idle();
        return (WeatherActivity) AppStart.follow(page);
    }

    private static String text(WeatherActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void thePlaceOfThePositionGetsItsWeatherInTheMappingsUnitAndIsSavedOrTheFailureShows() throws Exception {
        link = new WatchLink();
        link.signIn();
        shadowOf(link.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Mapping top = WatchLink.mapping(3001, Gesture.SAM_BT1_PRESSED);
        // The mapping starts with an empty location and a Fahrenheit range format. Later the
        // watch's copy must carry the same unit and format with the found city filled in.
        top.setExtraInfo("{\"location\":\"\",\"tempUnit\":\"FAHRENHEIT\",\"displayFormat\":\"RANGE\"}");
        link.app.setActiveDeviceSerial(link.linkWithDefaultSet(top));

        // This place has a name but no readings. The city is still shown, but the result must be
        // the failure text.
        givePlace("{\"name\":\"Tromso\",\"lat\":69.65,\"lng\":18.96}");
        final WeatherActivity failed = openAt(top, 69.6, 19.0);
        link.await(() -> !text(failed, R.id.tv_weather_result).isEmpty());
        assertEquals("Tromso", text(failed, R.id.tv_weather_city));
        assertEquals(link.app.getString(R.string.weather_failed), text(failed, R.id.tv_weather_result));

        // With min 12 and max 25 in Celsius, Fahrenheit gives 12 × 1.8 + 32 = 53.6 and 25 × 1.8 +
        // 32 = 77.0. The RANGE format then shows "53.6 to 77.0".
        givePlace("{\"name\":\"Paris\",\"lat\":48.85,\"lng\":2.35,\"currently\":20,\"min\":12,\"max\":25}");
        final WeatherActivity saved = openAt(top, 48.9, 2.3);
        link.await(() -> !text(saved, R.id.tv_weather_result).isEmpty());
        assertEquals(link.app.getString(R.string.weather_saved), text(saved, R.id.tv_weather_result));
        assertEquals("Paris", text(saved, R.id.tv_weather_city));
        assertEquals("53.6 to 77.0", text(saved, R.id.tv_weather_temperature));
        // The last mapping sent to the watch must be the weather action, with the location now set
        // to Paris.
        Mapping weather = link.watch.mappings.get(link.watch.mappings.size() - 1);
        assertEquals(3001, weather.getAction());
        assertTrue(weather.getExtraInfo(), weather.getExtraInfo().contains("\"location\":\"Paris\",\"tempUnit\":\"FAHRENHEIT\",\"displayFormat\":\"RANGE\""));
    }
}
