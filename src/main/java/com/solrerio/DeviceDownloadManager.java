/*
 * downloadFirmware marks the inherited status as downloading, then on a new thread fetches the
 * hardware's current firmware record and downloads the file from its downloadUrl. It checks the
 * file against the record's checksum and saves it as hardwareId_version under FIRMWARE_DIR. The
 * outcome is posted to the main thread, where status becomes SUCCESS or FAIL before the callback
 * receives either the version and bytes or the first error met.
 */
package com.solrerio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evlaria.ble.obfuscated.AppStorage;
import com.evlaria.ble.obfuscated.FirmwareApiClient;
import com.evlaria.ble.obfuscated.IoUtils;
import com.evlaria.ble.shine.firmware.FirmwareAPIErrorCode;
import com.portfolio.platform.downloader.DownloadManager;

import org.json.JSONObject;

/**
 * Downloads the current firmware of a device's hardware from the firmware API, checks it against
 * its MD5 and keeps it in the app's "firmwares" directory.
 */
public class DeviceDownloadManager extends BaseDownloadManager {
    public static final String FIRMWARE_DIR = "firmwares";

    public interface FirmwareCallback {
        void onFirmwareDownloaded(String version, byte[] firmware);

        void onFirmwareDownloadFailed(FirmwareAPIErrorCode errorCode);
    }

    public DeviceDownloadManager(Context context) {
        super(context);
    }

    /** Runs off the main thread; the callback comes back on the main thread. */
    public void downloadFirmware(final String hardwareId, final FirmwareCallback callback) {
        // Set on the caller's thread before the worker starts, so status reads DOWNLOADING right
        // away.
        status = DownloadManager.DownloadStatus.DOWNLOADING;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirmwareApiClient api = FirmwareApiClient.getInstance();
                FirmwareApiClient.JsonResult current = api.getCurrentFirmware(hardwareId);
                FirmwareAPIErrorCode error = current.errorCode;
                String version = null;
                byte[] firmware = null;
                // Each later step runs only while error is still null, so error ends up holding
                // the first failure.
                if (error == null) {
                    JSONObject json = current.json;
                    // optString gives an empty string rather than null when the key is missing.
                    version = json.optString("versionNumber");
                    FirmwareApiClient.DownloadResult download = api.downloadFirmware(json.optString("downloadUrl"));
                    error = download.errorCode;
                    // A checksum mismatch is reported as UNEXPECTED_RESPONSE, and the data is
                    // neither saved nor passed on.
                    if (error == null && !IoUtils.verifyMd5(json.optString("checksum"), download.data)) {
                        error = FirmwareAPIErrorCode.UNEXPECTED_RESPONSE;
                    } else if (error == null) {
                        firmware = download.data;
                        AppStorage.saveBytesToDir(firmware, FIRMWARE_DIR, hardwareId + "_" + version);
                    }
                }
                // Final copies let the main-thread runnable capture the worker's results.
                final String doneVersion = version;
                final byte[] doneFirmware = firmware;
                final FirmwareAPIErrorCode doneError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // status is updated on the main thread before either callback runs, so a
                        // callback that reads it sees the final state.
                        status = doneError == null ? DownloadManager.DownloadStatus.SUCCESS : DownloadManager.DownloadStatus.FAIL;
                        if (doneError == null) {
                            callback.onFirmwareDownloaded(doneVersion, doneFirmware);
                        } else {
                            callback.onFirmwareDownloadFailed(doneError);
                        }
                    }
                });
            }
        }).start();
    }
}
