package com.portfolio.platform.strategy;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.evlaria.ble.obfuscated.FirmwareApiClient;

import com.evlaria.frameworks.buttonservice.model.EvlariaDeviceProfile;
import com.evlaria.frameworks.buttonservice.model.ShineDevice;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.helper.DeviceHelper;
import com.portfolio.platform.helper.UploadDeviceStateHelper;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.model.DeviceState;
import com.solrerio.DimensionUtils;
import com.solrerio.ScanDeviceActivity;

import java.util.Date;

/**
 * Pairs the device that the user tapped on the scan screen: links it through the button service,
 * links it to the user on the server (taking it from another account when it is theirs), makes it
 * the active device, then shows the get-started step, whose button leads on (onNextStep).
 */
public abstract class FossilDevicePairingStrategy implements UploadDeviceStateHelper.OnSaveResultListener {
    /** The scan screen's steps, in order. */
    public enum ScanState {
        INIT, SCANNING, PAIRING, CONNECTED, ERROR, GET_STARTED
    }

    public static final String TAG = FossilDevicePairingStrategy.class.getSimpleName();
    public final ScanDeviceActivity activity;
    public ShineDevice device;
    public String deviceSerial;
    public boolean firmwareUpdateRequired;

    public FossilDevicePairingStrategy(ScanDeviceActivity activity) {
        this.activity = activity;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public ShineDevice getDevice() {
        return device;
    }

    public void startPairing(ShineDevice shineDevice) {
        device = shineDevice;
        deviceSerial = shineDevice.getSerial();
        activity.stopScan();
        activity.setScanState(ScanState.PAIRING);
        try {
            activity.connectDeviceLinkProfile(deviceSerial, "", false);
        } catch (RemoteException e) {
            activity.setScanState(ScanState.ERROR);
        }
    }

    /** An answer of the button service: the linked device, or the serial of a failed link. */
    public void handleEvent(Object data) {
        if (data instanceof ShineDevice && ((ShineDevice) data).getSerial().equalsIgnoreCase(deviceSerial)) {
            onDeviceConnected(device);
        } else if (data instanceof String && ((String) data).equalsIgnoreCase(deviceSerial)) {
            log("Link failed");
            activity.setScanState(ScanState.ERROR);
        }
    }

    /** The device is linked: it goes to the user on the server. */
    public void onDeviceConnected(ShineDevice shineDevice) {
        log("Linked");
        activity.setScanState(ScanState.CONNECTED);
        EvlariaDeviceProfile profile = DeviceHelper.getInstance().getDeviceProfile(deviceSerial);
        UploadDeviceStateHelper.getInstance(activity).setCallback(this);
        UploadDeviceStateHelper.getInstance(activity).uploadDeviceProfileState(activity, profile, new Date(), DeviceState.Connected, true);
    }

    @Override
    public void onResult(DeviceModel deviceModel, boolean isSuccess, int errorCode) {
        UploadDeviceStateHelper.getInstance(activity).setCallback(null);
        if (!isSuccess) {
            log("Upload failed: " + errorCode);
            activity.setScanState(ScanState.ERROR);
            return;
        }
        PortfolioApp.getInstance().setActiveDeviceSerial(deviceSerial);
        PortfolioApp.getInstance().updateDeviceSetting(deviceSerial, !DeviceHelper.isWatch(deviceSerial));
        onDeviceModelReady(deviceModel, true, errorCode);
    }

    /**
     * The server has the device's record: the firmware that the server has for the device's
     * model is looked up, and an update is needed when it is newer than the device's.
     */
    public void onDeviceModelReady(final DeviceModel deviceModel, boolean isFound, int errorCode) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirmwareApiClient.JsonResult latest = FirmwareApiClient.getInstance().getCurrentFirmware(device.getDeviceModel());
                final boolean newer = latest.json != null && deviceModel.getFirmwareRevision() != null
                        && DimensionUtils.compareVersion(latest.json.optString("versionNumber"), deviceModel.getFirmwareRevision()) > 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        firmwareUpdateRequired = newer;
                        onStartDelayed();
                    }
                });
            }
        }).start();
    }

    /** Shows the get-started step, now or a little later. */
    public void onStartDelayed() {
    }

    public boolean isFirmwareUpdateRequired() {
        return firmwareUpdateRequired;
    }

    public boolean isCalibrationRequired() {
        return false;
    }

    public void onGetStartedClicked() {
        onNextStep();
    }

    /** Leaves the scan screen for what comes after pairing. */
    public abstract void onNextStep();

    public void cancelPairing() {
        UploadDeviceStateHelper.getInstance(activity).setCallback(null);
    }

    public void resumePairing() {
    }

    public void onErrorScreenClosed() {
        PortfolioApp.getInstance().clearActiveDeviceSerial(deviceSerial);
    }

    public void log(String message) {
        MFLogger.d(TAG, message + " - serial=" + deviceSerial);
    }
}
