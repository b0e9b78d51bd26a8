/*
 * Robolectric tests of the device list and a device's detail screen for a watch simulated by
 * WatchLink and registered with the test server. pairWatch links a watch under a fresh serial,
 * registers it for a new account and makes it active. openDetail then opens the list, waits for
 * the rows, taps the row with the wanted serial and builds the detail from the intent that the tap
 * queued. It keeps the detail's controller in a field so a test can pause and resume the screen.
 * Tests tap the detail's controls and check the screens they start, the text shown and the
 * server's answers.
 */
package com.portfolio.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chaps.connected.R;
import com.portfolio.platform.AppStart;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.activity.device.detail.locate.DeviceLocateActivity;
import com.portfolio.platform.activity.setting.SettingDeviceActivity;
import com.solrerio.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device list and a device's detail. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {
    private WatchLink link;
    /**
     * The launched screen, used as the parent that starts the device list.
     */
    private Activity welcome;
    private String serial;
    /**
     * Kept so the ownership test can log the first account back in.
     */
    private String email;

    @Before
    public void pairWatch() throws Exception {
        link = new WatchLink();
        welcome = AppStart.launch();
        email = AppStart.createAccount("secret", "{}");
        AppStart.logIn(email, "secret");
        // "W0" plus up to eight digits from nanoTime, so each run is unlikely to reuse a serial
        // that is already registered.
        serial = "W0" + System.nanoTime() % 100000000;
        // The serial is set before link(), so the linked watch reports it.
        link.watch.serial = serial;
        link.link();
        // Registers the device with firmware 1.0.0, which the detail screen later shows.
        assertEquals(200, AppStart.call("POST", "/v1/devices", "{\"deviceId\":\"" + serial + "\",\"firmwareRevision\":\"1.0.0\"}").getResponseCode());
        PortfolioApp.getInstance().setActiveDeviceSerial(serial);
    }

    @Test
    public void listOpensTheDetailWhoseActionsWork() throws Exception {
        final DeviceDetailScreenActivity detail = openDetail();
        assertEquals("Hybrid smartwatch", text(detail, R.id.tv_device_name));
        assertEquals(serial, text(detail, R.id.tv_serial_number));
        assertEquals("1.0.0", text(detail, R.id.tv_firmware_version));
        assertEquals("80%", text(detail, R.id.tv_battery_percent));

        // A successful sync, confirmed by the paired-time text.
        detail.findViewById(R.id.btn_sync).performClick();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Synced just now".equals(text(detail, R.id.tv_paired_time));
            }
        });

        // With the watch out of range, the sync fails and the button shows Retry; a retry fails
        // again and turns it into Fix it, which starts the error screen with ERROR_SYNC_SUPPORT.
        link.watch.inRange = false;
        detail.findViewById(R.id.btn_sync).performClick();
        awaitText(detail, R.id.bt_fix_it, "Retry");
        detail.findViewById(R.id.bt_fix_it).performClick();
        awaitText(detail, R.id.bt_fix_it, "Fix it");
        detail.findViewById(R.id.bt_fix_it).performClick();
        assertEquals(ErrorOnboardingActivity.Error.ERROR_SYNC_SUPPORT, next(detail).getSerializableExtra(ErrorOnboardingActivity.EXTRA_ERROR));
        // Back in range so that the later steps can reach the watch.
        link.watch.inRange = true;

        detail.findViewById(R.id.ll_calibrate).performClick();
        assertEquals(CalibrationActivity.class.getName(), next(detail).getComponent().getClassName());
        detail.findViewById(R.id.ll_find_my_device).performClick();
        assertEquals(DeviceLocateActivity.class.getName(), next(detail).getComponent().getClassName());
        detail.findViewById(R.id.ll_device_setting).performClick();
        assertEquals(SettingDeviceActivity.class.getName(), next(detail).getComponent().getClassName());
        detail.findViewById(R.id.ll_device_features).performClick();
        // The class is named by string rather than by class literal.
        assertEquals("com.portfolio.platform.activity.setting.SettingSupportDeviceFeaturesActivity", next(detail).getComponent().getClassName());

        // Clearing the active serial lets the wait below see the Make active button set it back.
        PortfolioApp.getInstance().setActiveDeviceSerial("");
        detail.findViewById(R.id.bt_make_active).performClick();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return serial.equals(PortfolioApp.getInstance().getActiveDeviceSerial());
            }
        });

        // The remove button takes taps a second apart, counted from the phone's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail.findViewById(R.id.btn_remove_device).performClick();
        // The confirmation screen is built from the intent the remove tap queued.
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        final Activity remove = Robolectric.buildActivity(ConfirmRemoveDeviceActivity.class, confirm).setup().get();
        remove.findViewById(R.id.bt_remove).performClick();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return remove.isFinishing();
            }
        });
        // 404 shows the server no longer has the device after the removal.
        assertEquals(404, AppStart.call("GET", "/v1/devices/" + serial, null).getResponseCode());
    }

    // A watch that is not linked to the phone shows as not connected, in the colour of that state.
    @Test
    public void aDisconnectedWatchLooksDisconnected() throws Exception {
        // A second device, registered but never linked, so the list holds two rows.
        assertEquals(200, AppStart.call("POST", "/v1/devices", "{\"deviceId\":\"W9Z0000001\"}").getResponseCode());
        DeviceDetailScreenActivity detail = openDetail(2, "W9Z0000001");
        TextView status = (TextView) detail.findViewById(R.id.tv_connected);
        assertEquals("Not connected", status.getText().toString());
        assertEquals(detail.getResources().getColor(R.color.device_disconnected), status.getCurrentTextColor());
    }

    @Test
    public void lowBatteryOffersItsReplacement() throws Exception {
        // Set before the detail opens, so the battery it loads is already low.
        link.watch.batteryLevel = 20;
        DeviceDetailScreenActivity detail = openDetail();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_replace_battery).getVisibility());
        detail.findViewById(R.id.tv_replace_battery).performClick();
        assertTrue(AppStart.follow(detail) instanceof ReplaceBatteryActivity);
    }

    @Test
    public void anotherAccountTakingTheWatchShowsThePopupOnTheNextLoad() throws Exception {
        final DeviceDetailScreenActivity detail = openDetail();
        // Another account takes the watch through the server, and the first account logs back in.
        AppStart.logIn(AppStart.createAccount("secret", "{}"), "secret");
        assertEquals(200, AppStart.call("POST", "/v1/devices/" + serial + "/steal", "{}").getResponseCode());
        AppStart.logIn(email, "secret");
        // Resetting the last load time to 0 makes the resume below load the device data again
        // instead of skipping the load.
        AppPrefs.setLastTimeLoadDeviceData(detail, 0);
        // The reload after resume sees the new owner, finishes the detail and starts the popup.
        controller.pause().resume();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.isFinishing();
            }
        });
        Activity popup = AppStart.follow(detail);
        assertTrue(popup instanceof PopupDeviceOwnershipChangedActivity);
        popup.findViewById(R.id.bt_ok).performClick();
        assertTrue(popup.isFinishing());
    }

    /**
     * Set by openDetail; the ownership test pauses and resumes the screen through it.
     */
    private ActivityController<DeviceDetailScreenActivity> controller;

    /** Opens the device list, waits for the account's watch with its battery, and opens its detail. */
    private DeviceDetailScreenActivity openDetail() throws Exception {
        return openDetail(1, serial);
    }

    /**
     * Waits until the list has count rows and its first device reports a battery above 0. It lays
     * out the rows and taps the one whose serial matches, then waits for the detail to show a
     * battery or report no connection.
     */
    private DeviceDetailScreenActivity openDetail(final int count, String rowSerial) throws Exception {
        MyDevicesActivity.start(welcome);
        final MyDevicesActivity list = (MyDevicesActivity) AppStart.follow(welcome);
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.adapter.getItemCount() == count && list.adapter.devices.get(0).getBatteryPercentage() > 0;
            }
        });
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_devices);
        // Measure and a 1000 by 2000 layout create the row views, so getChildAt can find them; the
        // child index equals the adapter index only while every row fits from position 0.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        int index = 0;
        // Stops at the first matching serial; a missing serial runs off the end of the list and
        // throws.
        while (!list.adapter.devices.get(index).getSerialNumber().equals(rowSerial)) {
            index++;
        }
        View row = rows.getChildAt(index);
        assertEquals("Hybrid smartwatch", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        row.performClick();
        controller = Robolectric.buildActivity(DeviceDetailScreenActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        final DeviceDetailScreenActivity detail = controller.get();
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A disconnected watch shows no battery, so the wait also ends on that state.
                return !detail.deviceData.isConnected() || !text(detail, R.id.tv_battery_percent).isEmpty();
            }
        });
        return detail;
    }

    private static Intent next(Activity screen) {
        // Runs the posted main-thread work first, so a screen started from a posted task is
        // already queued.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void awaitText(final Activity screen, final int id, final String text) throws Exception {
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(screen, id));
            }
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
