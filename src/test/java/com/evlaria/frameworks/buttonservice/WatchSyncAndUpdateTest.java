/*
 * Tests the activity sync and the over-the-air firmware update against the WatchStandIn watch.
 * Sync tests fill the watch's activity files with WatchLink.minutes, call startSync and idle(),
 * then check the steps and goal written back, that the files read were erased, and the progress
 * and result reported. The update helper publishes an image built by image() on the server,
 * downloads it through the device download manager, starts deviceOta from the download callback
 * and waits for an OTA complete or error event.
 */
package com.evlaria.frameworks.buttonservice;

import com.evlaria.ble.shine.firmware.FirmwareAPIErrorCode;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.enums.ServiceActionResult;
import com.portfolio.platform.WatchLink;
import com.portfolio.platform.downloader.DownloadManager;
import com.solrerio.DeviceDownloadManager;
import com.solrerio.DeviceSyncSucceededEvent;
import com.solrerio.DeviceSyncingEvent;
import com.solrerio.NamedBooleanResult;
import com.solrerio.OtaCompleteEvent;
import com.solrerio.OtaErrorEvent;
import com.solrerio.OtaProgressEvent;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.zip.CRC32;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.portfolio.platform.WatchLink.minutes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WatchSyncAndUpdateTest {
    @Test
    public void syncReadsTheFilesSetsStepsAndGoalAndErasesWhatItRead() throws Exception {
        WatchLink link = new WatchLink();
        link.link();
        link.watch.activityFiles.add(minutes(10, 20));
        link.watch.activityFiles.add(minutes(5));
        link.watch.hardwareLog = new byte[]{1, 2};
        link.app.startSync(false, 0);
        link.idle();

        // Steps are the sum of every minute in both files: 10 + 20 + 5 = 35; the watch ends with
        // one sync animation and its hardware log emptied.
        assertEquals(35, link.watch.currentSteps);
        assertEquals(10000, link.watch.goalSteps);
        assertEquals(1, link.watch.syncAnimations);
        assertTrue(link.watch.activityFiles.isEmpty());
        assertEquals(0, link.watch.hardwareLog.length);
        List<DeviceSyncingEvent> progress = link.events(DeviceSyncingEvent.class);
        // With two files the progress events are 0.5 and then 1, and the service no longer reports
        // syncing once the success event is posted.
        assertEquals(0.5f, progress.get(0).getProgress(), 0);
        assertEquals(1f, progress.get(1).getProgress(), 0);
        assertEquals(1, link.events(DeviceSyncSucceededEvent.class).size());
        assertFalse(link.service.isSyncing());
    }

    @Test
    public void extendedSyncResumesAtTheFileThatTheWatchNamesAndAddsToTodaysSteps() throws Exception {
        WatchLink link = new WatchLink();
        link.watch.deviceFamily = 10;
        link.link();
        link.watch.activityFiles.add(minutes(7));
        link.app.startSync(false, 0);
        link.idle();
        link.watch.activityFiles.add(minutes(10, 20));
        link.watch.activityFiles.add(minutes(5));
        // filesTaken = 1 makes the sync skip the first queued file, so only the 5-step file is
        // read and added to the 7 steps of the first sync: 7 + 5 = 12.
        link.watch.filesTaken = 1;
        link.app.startSync(false, 0);
        link.idle();

        assertEquals(12, link.watch.currentSteps);
        assertTrue(link.watch.activityFiles.isEmpty());
        assertEquals(ServiceActionResult.SUCCEEDED, link.result(CommunicateMode.SYNC));
    }

    @Test
    public void aWatchThatLeftTheRangeTakesNoCommand() throws Exception {
        WatchLink link = new WatchLink();
        String serial = link.link();
        // With inRange false, the vibration call reports enabled false, the sync ends FAILED, and
        // vibeStrength stays -1, so no strength was written.
        link.watch.inRange = false;
        link.service.deviceSetVibrationStrength(serial, 50);
        link.app.startSync(false, 0);
        link.idle();
        assertFalse(link.events(NamedBooleanResult.class).get(0).isEnabled());
        assertEquals(ServiceActionResult.FAILED, link.result(CommunicateMode.SYNC));
        assertEquals(-1, link.watch.vibeStrength);
    }

    /** A firmware image as the watch checks it: the body, then its CRC-32, little-endian. */
    private static byte[] image(int length, boolean intact) {
        byte[] body = new byte[length];
        for (int i = 0; i < length; i++) {
            // Casting i * 7 to byte gives a repeating pattern that is not constant, so a byte out
            // of place would change the CRC.
            body[i] = (byte) (i * 7);
        }
        CRC32 crc = new CRC32();
        crc.update(body);
        // The CRC's low 32 bits go after the body in little-endian order; when intact is false the
        // value is one too high, so a 3000-byte body gives a 3004-byte image whose last four bytes
        // fail the check.
        return ByteBuffer.allocate(length + 4).order(ByteOrder.LITTLE_ENDIAN).put(body).putInt((int) crc.getValue() + (intact ? 0 : 1)).array();
    }

    /** Publishes the image on the server, then updates the watch with what the app downloads. */
    private static WatchLink update(final byte[] image, String hardwareId) throws Exception {
        final WatchLink link = new WatchLink();
        final String serial = link.link();
        String base = link.app.getSharedPreferences("settings", 0).getString("api_base_url", null);
        // The raw image is posted to /sdk/firmware/ plus the hardware id, with version 2.0; the
        // 201 answer confirms the server stored it.
        HttpURLConnection publish = (HttpURLConnection) new URL(base + "/sdk/firmware/" + hardwareId + "?version=2.0").openConnection();
        publish.setDoOutput(true);
        try (OutputStream out = publish.getOutputStream()) {
            out.write(image);
        }
        assertEquals(201, publish.getResponseCode());
        // The download finishes asynchronously; the callback starts OTA with the downloaded bytes,
        // or records the error code in the events list, where await sees it.
        DownloadManager.getDeviceDownloadManager().downloadFirmware(hardwareId, new DeviceDownloadManager.FirmwareCallback() {
            @Override
            public void onFirmwareDownloaded(String version, byte[] firmware) {
                link.service.deviceOta(serial, firmware);
            }

            @Override
            public void onFirmwareDownloadFailed(FirmwareAPIErrorCode errorCode) {
                link.events.add(errorCode);
            }
        });
        // Waits for more than one event in total and at least one OtaCompleteEvent or
        // OtaErrorEvent, so the helper returns only once the update has ended either way.
        link.await(new WatchLink.Condition() {
            @Override
            public boolean holds() {
                return link.events.size() > 1 && (link.events(OtaCompleteEvent.class).size() + link.events(OtaErrorEvent.class).size() > 0);
            }
        });
        return link;
    }

    @Test
    public void firmwareFromTheServerGoesOverTheAirToTheWatch() throws Exception {
        byte[] image = image(5000, true);
        WatchLink link = update(image, "HW.1");
        // The watch holds the whole image byte for byte, CRC included; progress ends at exactly 1
        // and rises between the first two events.
        assertArrayEquals(image, link.watch.firmware);
        List<OtaProgressEvent> progress = link.events(OtaProgressEvent.class);
        assertEquals(1f, progress.get(progress.size() - 1).getProgress(), 0);
        assertTrue(progress.get(0).getProgress() < progress.get(1).getProgress());
        assertEquals(1, link.events(OtaCompleteEvent.class).size());
        assertEquals(DownloadManager.DownloadStatus.SUCCESS, DownloadManager.getDeviceDownloadManager().getStatus());
    }

    @Test
    public void firmwareThatFailsTheWatchsCheckIsNotInstalled() throws Exception {
        WatchLink link = update(image(3000, false), "HW.2");
        // A wrong CRC leaves the watch's firmware array empty and posts exactly one OtaErrorEvent
        // and no completion.
        assertEquals(0, link.watch.firmware.length);
        assertEquals(1, link.events(OtaErrorEvent.class).size());
        assertTrue(link.events(OtaCompleteEvent.class).isEmpty());
    }
}
