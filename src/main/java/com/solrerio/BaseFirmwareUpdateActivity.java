/*
 * onCreate reads the serial and model from the intent and starts the download. The downloaded
 * version is kept in a field, and the image goes to the device service for the over-the-air
 * transfer. The progress, done and failed handlers act only on events whose serial matches this
 * screen's. On completion, the version goes to UploadDeviceStateHelper with this activity as its
 * callback. onResult detaches that callback and calls onFirmwareUpdateState, which opens
 * calibration.
 */
package com.solrerio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chaps.connected.R;
import com.evlaria.ble.shine.firmware.FirmwareAPIErrorCode;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.activity.BaseCalibrationActivity;
import com.portfolio.platform.activity.ErrorOnboardingActivity;
import com.portfolio.platform.activity.UpdateFirmwareActivity;
import com.portfolio.platform.downloader.DownloadManager;
import com.portfolio.platform.helper.UploadDeviceStateHelper;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.model.DeviceState;

import java.util.Date;

/**
 * Updates the firmware of a watch: downloads the latest image of its model, sends it over the air
 * with progress, then gives the server the new version (onFirmwareUpdateState) and calibrates the
 * watch. A failed update (the watch refuses an image whose check fails) opens the error screen.
 */
public class BaseFirmwareUpdateActivity extends BaseActivity implements UploadDeviceStateHelper.OnSaveResultListener {
    public static final String EXTRA_SERIAL = "serial";
    public static final String EXTRA_MODEL = "model";
    public static final String EXTRA_FROM_PAIRING = "fromPairing";
    public String serial;
    public String version;
    public ProgressBar progressBar;
    public TextView progressText;

    /**
     * The intent targets UpdateFirmwareActivity rather than this class, carrying the serial, model
     * and fromPairing extras.
     */
    public static void start(Context context, String serial, String model, boolean fromPairing) {
        context.startActivity(new Intent(context, UpdateFirmwareActivity.class).putExtra(EXTRA_SERIAL, serial)
                .putExtra(EXTRA_MODEL, model).putExtra(EXTRA_FROM_PAIRING, fromPairing));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_firmware);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        progressText = (TextView) findViewById(R.id.tv_progress);
        serial = getIntent().getStringExtra(EXTRA_SERIAL);
        // The serial is read before the download starts because the download callback sends the
        // image to that serial.
        download(getIntent().getStringExtra(EXTRA_MODEL));
    }

    /** Downloads the latest firmware of the model, then sends it to the watch. */
    public void download(String model) {
        DownloadManager.getDeviceDownloadManager().downloadFirmware(model, new DeviceDownloadManager.FirmwareCallback() {
            @Override
            public void onFirmwareDownloaded(String firmwareVersion, byte[] firmware) {
                // Kept for updateFirmware, which reports it to the server once the transfer
                // completes.
                version = firmwareVersion;
                PortfolioApp.getDeviceService().deviceOta(serial, firmware);
            }

            @Override
            public void onFirmwareDownloadFailed(FirmwareAPIErrorCode errorCode) {
                // A failed download shows the network error screen and closes this one.
                ErrorOnboardingActivity.start(BaseFirmwareUpdateActivity.this, ErrorOnboardingActivity.Error.ERROR_GENERAL_NETWORK);
                finish();
            }
        });
    }

    public void onOtaProgress(OtaProgressEvent event) {
        // Events for other watches are ignored.
        if (event.getSerial().equals(serial)) {
            // Progress comes as a fraction: 0.456 gives Math.round(45.6) = 46, shown on the bar
            // and in the text.
            int percent = Math.round(event.getProgress() * 100);
            progressBar.setProgress(percent);
            progressText.setText(getString(R.string.firmware_update_progress, percent));
        }
    }

    public void onOtaDone(OtaCompleteEvent event) {
        if (event.getSerial().equals(serial)) {
            updateFirmware();
        }
    }

    public void onOtaFailed(OtaErrorEvent event) {
        if (event.getSerial().equals(serial)) {
            ErrorOnboardingActivity.start(this, ErrorOnboardingActivity.Error.ERROR_GENERAL);
            finish();
        }
    }

    /** Gives the server the watch's new firmware version. */
    public void updateFirmware() {
        // Set on the shared helper before the call so its result reaches onResult here, which
        // clears it again.
        UploadDeviceStateHelper.getInstance(this).setCallback(this);
        UploadDeviceStateHelper.getInstance(this).updateFirmware(this, serial, version, new Date(), DeviceState.FirmwareUpdate, false);
    }

    @Override
    public void onResult(DeviceModel deviceModel, boolean isSuccess, int errorCode) {
        // Cleared first, so the shared helper holds no reference to this activity once the result
        // is in.
        UploadDeviceStateHelper.getInstance(this).setCallback(null);
        onFirmwareUpdateState(deviceModel, isSuccess, errorCode);
    }

    /** The watch runs the new firmware: its hands are calibrated next. */
    public void onFirmwareUpdateState(DeviceModel model, boolean isUploaded, int errorCode) {
        // Calibration opens for the same serial, and this screen finishes.
        BaseCalibrationActivity.start(this, serial);
        finish();
    }
}
