/*
 * Tests pairing from the scan screen against a WatchLink and the app's server. The `watch` fields
 * on the link (serial, inRange, firmwareVersion, mappings) decide what the scan finds and what
 * pairing writes. Before each test a new serial, a new account and a sign-in are set up. Tests tap
 * the first row of the scan list and poll the scan state with AppStart.waitFor until it reaches
 * SCANNING, GET_STARTED or ERROR. They then check the owner and firmware revision on the server
 * through `call`, which uses the signed-in user's bearer token. Firmware images are published with
 * a trailing CRC-32 that the watch checks. The last test runs a whole new-install path from the
 * dashboard through button mappings and the weather setting.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.evlaria.frameworks.common.enums.Gesture;
import com.evlaria.frameworks.profile.MFProfile;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.enums.DashboardTab;
import com.portfolio.platform.strategy.FossilDevicePairingStrategy.ScanState;
import com.solrerio.AppComponent;
import com.solrerio.ScanDeviceActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;

import server.MappingSetApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan lists the watch that the server knows as never linked; a tap pairs it. With it
 * come the watch's default buttons from the server (also on a new install).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * The watch link shared by the test; its `watch` fields are changed mid-test to make the watch
     * reachable or not.
     */
    private WatchLink link;
    private Activity welcome;
    /**
     * The address of the account made in signIn, kept so a test can sign back in after using
     * another account.
     */
    private String email;
    private String serial;

    @Before
    public void signIn() throws Exception {
        link = new WatchLink();
        // nanoTime modulo 100000000 gives up to eight digits after "W0", so each test normally
        // works with a serial the server has not seen before.
        serial = "W0" + System.nanoTime() % 100000000;
        link.watch.serial = serial;
        welcome = AppStart.launch();
        // The "{}" profile gives no names or units, unlike the accounts some tests create later.
        email = AppStart.createAccount("secret", "{}");
        AppStart.logIn(email, "secret");
    }

    @Test
    public void scanListsTheNeverLinkedWatchElseGivesUp() throws Exception {
        // This account already has names, birthday, units and height, so the launcher opens the
        // pairing device picker.
        AppStart.logIn(AppStart.createAccount("secret", "{\"firstName\":\"Ada\",\"lastName\":\"L\",\"birthday\":\"1980-01-01\","
                + "\"unitsHeight\":\"METRIC\",\"unitsWeight\":\"METRIC\",\"heightInCentimeters\":170}"), "secret");
        Activity select = AppStart.launch();
        Activity pairing = AppStart.next(AppStart.next(select, R.id.fl_watch_container), R.id.prl_hybrid_smartwatch_container);
        ScanActivity scan = scanning(AppStart.next(pairing, R.id.bt_continue));
        // Builds the first list row through the adapter to read the serial and signal label that
        // the scan shows.
        View row = scan.adapter.getView(0, null, scan.deviceListView);
        assertEquals(serial, ((TextView) row.findViewById(R.id.scan_item_serial)).getText().toString());
        assertEquals("Nearby", ((TextView) row.findViewById(R.id.scan_item_rssi)).getText().toString());
        scan.findViewById(R.id.bt_skip_in_scanning_state).performClick();
        assertTrue(AppStart.follow(scan) instanceof BaseFitnessOnboarding2Activity);

        // With the watch out of range the second scan lists nothing; 30 seconds of looper time
        // lets it give up and start the not-found error screen for a result.
        link.watch.inRange = false;
        ScanDeviceActivity.startScanActivity(welcome, true);
        final ScanActivity empty = (ScanActivity) AppStart.follow(welcome);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(ErrorOnboardingActivity.Error.ERROR_DEVICE_NOT_FOUND, shadowOf(empty).getNextStartedActivityForResult()
                .intent.getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));
        // Returning OK for the error screen's request finishes the scan.
        empty.onActivityResult(10001, Activity.RESULT_OK, null);
        assertTrue(empty.isFinishing());
    }

    @Test
    public void tapLinksTheWatchToTheUserAndMakesItActive() throws Exception {
        final ScanActivity scan = scan();
        // Position 0 is the one watch listed, which is the tap that pairs it.
        scan.onItemClick(scan.deviceListView, null, 0, 0);
        awaitGetStarted(scan);
        assertEquals("Successfully paired your watch", scan.getStartedTitle.getText().toString());
        assertEquals(serial, PortfolioApp.getInstance().getActiveDeviceSerial());
        assertEquals(serial, MFProfile.getInstance().getCurrentUser().getActiveDeviceId());
        // The server now records the signed-in user's id as the device's owner.
        assertEquals(MFProfile.getInstance().getCurrentUser().getUserId(), serverDevice().getString("owner"));
    }

    @Test
    public void outOfRangeGivesThePairingErrorAndAnotherAccountsWatchIsTaken() throws Exception {
        // A second account registers the serial first, so the watch already belongs to another
        // account before the first user signs back in and pairs it.
        AppStart.logIn(AppStart.createAccount("secret", "{}"), "secret");
        call("POST", "/v1/devices", "{\"deviceId\":\"" + serial + "\"}");
        AppStart.logIn(email, "secret");

        final ScanActivity scan = scan();
        // Taking the watch out of range after it is listed makes the connect fail, which moves the
        // scan to ERROR and starts the pairing-connect error screen.
        link.watch.inRange = false;
        scan.onItemClick(scan.deviceListView, null, 0, 0);
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scan.getScanState() == ScanState.ERROR;
            }
        });
        assertEquals(ErrorOnboardingActivity.Error.ERROR_DEVICE_PAIRING_CONNECT, AppStart.follow(scan).getIntent()
                .getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));

        link.watch.inRange = true;
        // Back in range, the same user pairs again and becomes the owner on the server, taking the
        // watch from the other account.
        ScanActivity again = scan();
        again.onItemClick(again.deviceListView, null, 0, 0);
        awaitGetStarted(again);
        assertEquals(MFProfile.getInstance().getCurrentUser().getUserId(), serverDevice().getString("owner"));
    }

    @Test
    public void newerFirmwareIsSentWithProgressUploadedThenCalibrated() throws Exception {
        // A 600-byte image for version 2.0 with a correct CRC, so the watch accepts it.
        publish("2.0", firmware("2.0", 600, true));
        Activity update = pairAndUpdate();
        Activity next = AppStart.awaitNext(update);
        // The progress text reaches 100% once the upload ends; the server then records the new
        // revision and the flow goes on to calibration.
        assertEquals("100%", ((TextView) update.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("2.0", serverDevice().getString("firmwareRevision"));
        assertTrue(next instanceof CalibrationActivity);
    }

    @Test
    public void firmwareThatFailsTheWatchsCheckGivesTheError() throws Exception {
        // The CRC is off by one, so the watch's check fails and the error screen shows the general
        // error.
        publish("2.0", firmware("2.0", 600, false));
        assertEquals(ErrorOnboardingActivity.Error.ERROR_GENERAL, AppStart.awaitNext(pairAndUpdate()).getIntent()
                .getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));
    }

    // Calibration after the update uploads the version that the watch now runs
    @Test
    public void calibrationAfterTheUpdateKeepsTheInstalledVersion() throws Exception {
        // 1.10.4 counts as newer than 1.2.0 only when versions are compared part by part (10 > 2);
        // as plain strings "1.10.4" sorts before "1.2.0", so this test needs the numeric
        // comparison.
        link.watch.firmwareVersion = "1.2.0";
        publish("1.10.4", firmware("1.10.4", 600, true));
        final CalibrationActivity calibration = (CalibrationActivity) AppStart.awaitNext(pairAndUpdate());
        // Waits for the set-config timeout to end before the submit taps, so each tap reaches
        // calibration.
        AppStart.waitFor(() -> !calibration.isSetConfigTimeoutActive);
        // Four submit taps step through calibration, each followed by a looper idle, until the
        // screen finishes.
        for (int step = 0; step < 4; step++) {
            calibration.submitButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppStart.waitFor(calibration::isFinishing);
        assertEquals("1.10.4", serverDevice().getString("firmwareRevision"));
        // The installed version must be the same on the server and in the app's local device
        // helper.
        assertEquals("1.10.4", DeviceHelper.getFirmwareVersion(serial));
    }

    // A new install, nothing planted: the watch paired from the dashboard brings its default buttons from the server
    @Test
    public void aWatchPairedOnANewInstallMapsAResumedGoalAndSavesItsWeatherButton() throws Exception {
        // A default button set for this device family: action 3001 on the first button, which
        // later holds the weather mapping, and action 1000 on a single press of the third button.
        MappingSetApi.publishDefault("DEVICE_FAMILY_SAM", "{\"name\":\"Default\",\"type\":\"DEFAULT\",\"deviceFamily\":\"DEVICE_FAMILY_SAM\","
                + "\"mappingList\":[{\"action\":3001,\"gesture\":\"SAM_BT1_PRESSED\"},{\"action\":1000,\"gesture\":\"SAM_BT3_SINGLE_PRESS\"}]}");
        // A complete profile, so the launcher opens the dashboard rather than onboarding.
        AppStart.logIn(AppStart.createAccount("secret", "{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"birthday\":\"1990-01-01\","
                + "\"unitsHeight\":\"METRIC\",\"heightInCentimeters\":170,\"weightInGrams\":60000}"), "secret");
        // A goal made on the server for this account, which the app must bring down after pairing.
        call("POST", "/goal-tracking/goal", "{\"name\":\"Walk\",\"target\":3,\"startedAt\":\"2020-01-02T03:04:05Z\"}");
        DashboardActivity first = (DashboardActivity) AppStart.launch();
        first.findViewById(R.id.bt_menu_toggle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The navigation list's item at index 1 opens the devices screen.
        first.navAdapter.getView(1, null, first.navItemList).findViewById(R.id.rl_custom_list_item).performClick();
        Activity devices = AppStart.follow(first);
        // Add device, then the watch option, then the hybrid option: the same route that
        // onboarding takes to the hybrid pairing screen.
        Activity pairing = AppStart.next(AppStart.next(AppStart.next(devices, R.id.bt_add_device), R.id.fl_watch_container), R.id.prl_hybrid_smartwatch_container);
        ScanActivity scan = scanning(AppStart.next(pairing, R.id.bt_continue));
        scan.onItemClick(scan.deviceListView, null, 0, 0);
        awaitGetStarted(scan);

        // After pairing, the dashboard is launched and the test polls until the goal provider
        // holds the server's goal; a further launch then shows it.
        DashboardActivity synced = (DashboardActivity) AppStart.launch();
        AppStart.waitFor(() -> !AppComponent.getInstance().getGoalTrackingProvider().getAllGoalTrackings().isEmpty());
        final DashboardActivity dashboard = (DashboardActivity) AppStart.launch();
        AppStart.tapTab(dashboard, DashboardTab.TAB_GOAL);
        ((ViewGroup) dashboard.findViewById(R.id.ll_past_goals)).getChildAt(0).performClick();
        final Activity goal = AppStart.follow(dashboard);
        // Starting the past goal sends the dashboard back up, and the last mapping on the watch
        // now carries action 1000.
        goal.findViewById(R.id.btn_start_goal).performClick();
        link.await(() -> shadowOf(goal).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(goal).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1000, link.watch.mappings.get(link.watch.mappings.size() - 1).getAction());

        // getResponseCode makes the connection send the request; the place is added on the server
        // for the weather lookup.
        AppStart.call("POST", "/weather/places", "{\"name\":\"Lima\",\"lat\":-12.05,\"lng\":-77.04,\"currently\":19,\"min\":16,\"max\":22}").getResponseCode();
        // A last known GPS position a few hundredths of a degree from that place, so the lookup
        // resolves to it.
        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(-12.1);
        position.setLongitude(-77.0);
        shadowOf((LocationManager) link.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, position);
        AppStart.tapTab(dashboard, DashboardTab.TAB_CUSTOM_LINK);
        link.idle();
        // The button view is found by its gesture tag, the same gesture that the default set gave
        // action 3001.
        dashboard.customLinkFragment.getView().findViewWithTag(Gesture.SAM_BT1_PRESSED).performClick();
        Activity page = AppStart.follow(dashboard);
        link.idle();
        page.findViewById(R.id.content).findViewWithTag("WEATHER").performClick();
        Activity weatherScreen = AppStart.follow(page);
        final TextView result = weatherScreen.findViewById(R.id.tv_weather_result);
        link.await(() -> result.getText().length() > 0);
        assertEquals(link.app.getString(R.string.weather_saved), result.getText().toString());
        Mapping weather = link.watch.mappings.get(link.watch.mappings.size() - 1);
        assertEquals(3001, weather.getAction());
        // The extra info doubles as the failure message, so a mismatch shows the JSON that was
        // actually sent.
        assertTrue(weather.getExtraInfo(), weather.getExtraInfo().contains("\"location\":\"Lima\""));
        // saved again in Fahrenheit, the button holds the one weather mapping
        weatherScreen.findViewById(R.id.rb_weather_fahrenheit).performClick();
        link.await(() -> link.watch.mappings.get(link.watch.mappings.size() - 1).getExtraInfo().contains("FAHRENHEIT"));
        int weathers = 0;
        for (Mapping mapping : link.watch.mappings) {
            weathers += mapping.getAction() == 3001 ? 1 : 0;
        }
        assertEquals(1, weathers);
        // the dashboards stay registered for broadcasts until paused, across tests too
        first.onPause();
        synced.onPause();
        dashboard.onPause();
    }

    /** Pairs the watch, which then offers its firmware update; returns the update screen (even when it already ended). */
    private Activity pairAndUpdate() throws Exception {
        ScanActivity scan = scan();
        scan.onItemClick(scan.deviceListView, null, 0, 0);
        awaitGetStarted(scan);
        // With a newer firmware published, the get-started button offers the update, and clicking
        // it opens the update screen.
        assertEquals("Update firmware", scan.getStartedButton.getText().toString());
        scan.getStartedButton.performClick();
        return AppStart.follow(scan, UpdateFirmwareActivity.class);
    }

    /** Publishes a firmware of this version for the watch's model on the server, as the maker would. */
    private void publish(String version, byte[] image) throws Exception {
        // The same base URL that the app uses, read from its "settings" preferences.
        String base = PortfolioApp.getInstance().getSharedPreferences("settings", 0).getString("api_base_url", null);
        // The first four characters of the serial form the model part of the path; for "W0"
        // followed by digits, that is "W0" plus the first two digits.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/sdk/firmware/" + serial.substring(0, 4) + "?version=" + version).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(image);
        // 201 means the server stored the image.
        assertEquals(201, connection.getResponseCode());
    }

    /** A firmware image: its body, which begins with its version, then its CRC-32, which the watch checks (wrong when not intact). */
    private static byte[] firmware(String version, int length, boolean intact) {
        // copyOf pads the version bytes with zeros up to length; for "2.0" and 600, that is 3
        // bytes followed by 597 zeros.
        byte[] body = Arrays.copyOf(version.getBytes(StandardCharsets.US_ASCII), length);
        CRC32 crc = new CRC32();
        crc.update(body);
        // The buffer is length + 4 bytes: the body, then the CRC written little-endian in the last
        // four; the int cast keeps its low 32 bits, and adding 1 when not intact makes the check
        // fail.
        return ByteBuffer.allocate(length + 4).order(ByteOrder.LITTLE_ENDIAN).put(body).putInt((int) crc.getValue() + (intact ? 0 : 1)).array();
    }

    /** Opens the scan as the pairing screen does, and waits until it lists the watch. */
    private ScanActivity scan() throws Exception {
        ScanDeviceActivity.startScanActivity(welcome, true);
        return scanning(AppStart.follow(welcome));
    }

    /** Waits until the scan lists the watch. */
    private static ScanActivity scanning(Activity screen) throws Exception {
        final ScanActivity scan = (ScanActivity) screen;
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return scan.getScanState() == ScanState.SCANNING;
            }
        });
        return scan;
    }

    /** Waits until pairing shows its get-started step, which comes 2 s after the link. */
    private static void awaitGetStarted(final ScanActivity scan) throws Exception {
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper clock on by 2 seconds, so the delayed step is
                // posted while waitFor retries.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return scan.getScanState() == ScanState.GET_STARTED;
            }
        });
    }

    /** The watch as the server keeps it, asked with the signed-in user's token. */
    private JSONObject serverDevice() throws Exception {
        return call("GET", "/v1/devices/" + serial, null);
    }

    /** A call to the replacement server with the signed-in user's token, as another phone would make it. */
    private static JSONObject call(String method, String path, String body) throws Exception {
        // A body is written only when given, so a GET sends none; getInputStream throws for an
        // error status, and the "\\A" delimiter reads the whole response as one token to parse as
        // JSON.
        String base = PortfolioApp.getInstance().getSharedPreferences("settings", 0).getString("api_base_url", null);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + MFProfile.getInstance().getCurrentUser().getAccessToken());
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
