/*
 * Robolectric tests that drive the button service through a WatchLink, which starts and binds the
 * app's ButtonService, resets the WatchStandIn watch into range and collects bus events and
 * response broadcasts. Each test builds its own WatchLink, usually links the watch first, then
 * calls the service or app and runs the main looper with idle(). It then checks the frames the
 * watch received, the events posted and the result recorded for each CommunicateMode. The frames
 * helper turns the watch's raw frames into hex strings so whole call sequences compare as lists.
 */
package com.evlaria.frameworks.buttonservice;

import android.Manifest;
import android.content.Intent;

import com.evlaria.ble.obfuscated.ByteUtils;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.ServiceActionResult;
import com.evlaria.frameworks.buttonservice.model.Alarm;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.WatchLink;
import com.solrerio.BaseActivity;
import com.solrerio.EvlariaDeviceFoundEvent;
import com.solrerio.GetSecondTimezoneCompleteEvent;
import com.solrerio.NamedBooleanResult;
import com.solrerio.SetSecondTimezoneCompleteEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watch.WatchStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ButtonServiceTest {
    /**
     * Converts each recorded frame, in the order the watch received it, into a hex string with
     * single spaces between bytes, the form of the string literals the tests compare against.
     */
    private static List<String> frames(WatchStandIn watch) {
        List<String> frames = new ArrayList<>();
        for (byte[] frame : watch.frames) {
            frames.add(ByteUtils.toHexStringWithSeparator(frame, " "));
        }
        return frames;
    }

    @Test
    public void scanReportsTheWatchInRangeUntilStopped() throws Exception {
        WatchLink link = new WatchLink();
        BaseActivity.buttonService.deviceStartScan();
        // The scan result comes back through the main looper, so idle() must run, delayed tasks
        // included, before the found event exists to be read.
        link.idle();
        EvlariaDeviceFoundEvent found = link.events(EvlariaDeviceFoundEvent.class).get(0);
        assertEquals(WatchStandIn.SERIAL, found.getDevice().getSerial());
        assertEquals(-60, found.getDevice().getRssi());

        // Starting and stopping before any idle() lets no scan result through, and the last scan
        // runs with inRange false, so the count must stay at the single event seen above.
        BaseActivity.buttonService.deviceStopScan();
        BaseActivity.buttonService.deviceStartScan();
        BaseActivity.buttonService.deviceStopScan();
        link.idle();
        link.watch.inRange = false;
        BaseActivity.buttonService.deviceStartScan();
        link.idle();
        BaseActivity.buttonService.deviceStopScan();
        assertEquals(1, link.events(EvlariaDeviceFoundEvent.class).size());
    }

    @Test(expected = SecurityException.class)
    public void scanWithoutLocationPermissionFails() throws Exception {
        WatchLink link = new WatchLink();
        // WatchLink granted fine location; denying it again makes deviceStartScan throw the
        // SecurityException this test expects.
        shadowOf(link.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        link.service.deviceStartScan();
    }

    @Test
    public void linkRunsActivateThenPairAnimationAndReportsIt() throws Exception {
        WatchLink link = new WatchLink();
        // link() scans, stops the scan and connects the link profile; the watch must receive
        // exactly these two frames, in this order, and end activated.
        String serial = link.link();
        assertEquals(Arrays.asList("02 F1 0B", "02 F1 05"), frames(link.watch));
        assertTrue(link.watch.activated);
        assertEquals(ServiceActionResult.SUCCEEDED, link.result(CommunicateMode.LINK));
        assertEquals(serial, link.app.getActiveDeviceSerial());
    }

    @Test
    public void eachDeviceCallReachesTheWatchWithItsFrame() throws Exception {
        WatchLink link = new WatchLink();
        String serial = link.link();
        // Clears the frames of linking so the list holds only those of the calls below; all eight
        // calls are queued before the single idle(), and the frames must arrive in exactly this
        // order.
        link.watch.frames.clear();
        PortfolioApp.getDeviceService().deviceSetVibrationStrength(serial, 75);
        link.service.deviceSetSecondTimezone(serial, -60);
        link.app.resetNotifications(serial);
        link.service.deviceSendTextNotification(serial);
        link.service.deviceSetExtraAdvDataState(serial, true);
        link.service.deviceReleaseHandsControl(serial, 300);
        link.app.setActiveAlarms(Arrays.asList(new Alarm(7, 30, true)));
        link.app.readSecondTimezone(serial);
        link.idle();

        assertEquals(Arrays.asList("02 0F 08 4B", "02 12 01 C4 FF", "02 07 0F 08", "02 07 0F 05", "02 07 08 01",
                "02 15 02 2C 01", "02 07 0E 01"), frames(link.watch));
        // The vibration-strength call reports through a NamedBooleanResult event, not a response
        // broadcast; it is enabled only when the watch took the command.
        assertTrue(link.events(NamedBooleanResult.class).get(0).isEnabled());
        assertTrue(link.events(SetSecondTimezoneCompleteEvent.class).get(0).isSuccess());
        assertEquals(-60, link.events(GetSecondTimezoneCompleteEvent.class).get(0).getOffset());
        assertEquals(1, link.watch.alarms.size());
        // These calls report only through response broadcasts, so each is checked by mode;
        // result() keeps the last response per mode, so a later failure would hide an earlier
        // success.
        for (CommunicateMode mode : Arrays.asList(CommunicateMode.RESET_NOTIFICATIONS, CommunicateMode.SEND_TEXT_NOTIFICATION,
                CommunicateMode.SET_EXTRA_ADV_DATA, CommunicateMode.RELEASE_HANDS, CommunicateMode.SET_ALARMS)) {
            assertEquals(mode.name(), ServiceActionResult.SUCCEEDED, link.result(mode));
        }
    }

    @Test
    public void streamingConfigurationIsReadInThreeSteps() throws Exception {
        WatchLink link = new WatchLink();
        String serial = link.link();
        link.watch.frames.clear();
        // The configuration is read in three requests, one per step; only after the third does the
        // last response broadcast carry the values as extras.
        link.service.deviceGetStreamingConfiguration(serial);
        link.idle();
        assertEquals(Arrays.asList("01 0A 01", "01 0A 02", "01 0A 03"), frames(link.watch));
        assertEquals(ServiceActionResult.SUCCEEDED, link.result(CommunicateMode.GET_STREAMING_CONFIGURATION));
        // The last response is taken as this call's; the extras default to 0, so a missing value
        // fails the assertions instead of passing.
        Intent response = link.responses.get(link.responses.size() - 1);
        assertEquals(4, response.getIntExtra(ButtonService.MAPPED_EVENT_PACKETS, 0));
        assertEquals(30, response.getIntExtra(ButtonService.CONNECTION_HEARTBEAT_INTERVAL, 0));
    }

    @Test
    public void aCallForADeviceNeverFoundFails() throws Exception {
        WatchLink link = new WatchLink();
        // A serial that no scan found: after idle(), the streaming call ends FAILED and the
        // timezone read posts an unsuccessful event.
        link.service.deviceGetStreamingConfiguration("W0UNKNOWN");
        link.service.deviceReadSecondTimezone("W0UNKNOWN");
        link.idle();
        assertEquals(ServiceActionResult.FAILED, link.result(CommunicateMode.GET_STREAMING_CONFIGURATION));
        assertFalse(link.events(GetSecondTimezoneCompleteEvent.class).get(0).isSuccess());
    }
}
