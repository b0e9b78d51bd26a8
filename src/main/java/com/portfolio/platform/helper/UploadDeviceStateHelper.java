/*
 * Builds a device record from a stored device model or a BLE device profile, stamps it with
 * details of the host phone and the time of one device event, and sends it to the server as a
 * link, update or steal request. uploadDeviceState and updateFirmware first load the stored model
 * by serial on a background thread and continue in onPostExecute on the main thread.
 * uploadDeviceProfileState instead builds a fresh model directly on the caller's thread. All three
 * pass through fillDeviceState and then saveDevice or stealDevice, whose network callbacks store
 * the model locally on success and report to the one shared callback. Each entry point does
 * nothing unless the serial is a supported device or the call is a link.
 */
package com.portfolio.platform.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.solrerio.AppComponent;
import com.solrerio.DateUtils2;
import com.solrerio.LinkDeviceRequest;
import com.solrerio.StealDeviceRequest;
import com.solrerio.StringHelper;
import com.solrerio.UpdateDeviceRequest;
import com.evlaria.ble.setting.SDKSetting;
import com.evlaria.frameworks.buttonservice.communite.CommunicateMode;
import com.evlaria.frameworks.buttonservice.model.EvlariaDeviceProfile;
import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.evlaria.frameworks.common.log.MFLogger;
import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.OwnershipDeviceBox;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.model.DeviceState;

import java.util.Date;
import java.util.Locale;

public class UploadDeviceStateHelper {
    public static final String TAG;
    /**
     * One listener serves every request this instance sends. It is read when each response
     * arrives, so replacing it redirects the results of requests still in flight, and null leaves
     * results only logged.
     */
    public OnSaveResultListener callback;

    static {
        TAG = "com.portfolio.platform.helper.UploadDeviceStateHelper";
    }

    /**
     * Chooses between LinkDeviceRequest and UpdateDeviceRequest in saveDevice.
     */
    public enum DEVICE_STATE {
        LINK_A_WATCH,
        UPDATE_A_WATCH
    }

    public interface OnSaveResultListener {
        /**
         * success is true with errorCode -1, or false with the server's error code.
         */
        void onResult(DeviceModel deviceModel, boolean success, int errorCode);
    }

    /**
     * Shared instance, created by getInstance on first use.
     */
    public static UploadDeviceStateHelper instance;

    /**
     * The context is not kept, so whichever context first reaches getInstance has no lasting
     * effect.
     */
    public UploadDeviceStateHelper(Context context) {
    }

    /**
     * Creation happens under the class lock, so concurrent first calls still produce a single
     * instance.
     */
    public static synchronized UploadDeviceStateHelper getInstance(Context context) {
        UploadDeviceStateHelper uploadDeviceState;
        synchronized (UploadDeviceStateHelper.class) {
            if (instance == null) {
                instance = new UploadDeviceStateHelper(context);
            }
            uploadDeviceState = instance;
        }
        return uploadDeviceState;
    }

    /**
     * The repository read runs off the main thread. If no model is stored for the serial,
     * onPostExecute does nothing and no request or callback follows.
     */
    public void uploadDeviceState(final Context context, final String serial, final Date connectedDay, final DeviceState state, final boolean isLinkDevice) {
        if (DeviceHelper.getInstance().isSupportedDevice(serial) || isLinkDevice) {
            MFLogger.d(TAG, "Upload device state " + serial + " " + state);
            new AsyncTask<Void, Void, DeviceModel>() {
                @Override
                public DeviceModel doInBackground(Void... voids) {
                    return AppComponent.getInstance().getDeviceRepository().getDeviceBySerial(serial);
                }

                @Override
                public void onPostExecute(DeviceModel deviceModel) {
                    if (deviceModel != null) {
                        // Manufacturer, a hardware revision taken from the start of the serial,
                        // and the SDK version overwrite whatever the stored model held.
                        deviceModel.setManufacturer("Acme");
                        deviceModel.setHardwareRevision(StringHelper.substring(serial, 0, 4));
                        deviceModel.setSoftwreRevision(SDKSetting.getSDKVersion());
                        deviceModel.setFirmwareRevision(deviceModel.getFirmwareRevision());
                        // Stamping happens before saving, so the model sent carries the host
                        // details and the event time.
                        UploadDeviceStateHelper.this.fillDeviceState(deviceModel, connectedDay, state);
                        // isLinkDevice picks a link request, which also writes a session log
                        // entry, over a plain update.
                        if (isLinkDevice) {
                            UploadDeviceStateHelper.this.saveDevice(context, deviceModel, DEVICE_STATE.LINK_A_WATCH);
                        } else {
                            UploadDeviceStateHelper.this.saveDevice(context, deviceModel, DEVICE_STATE.UPDATE_A_WATCH);
                        }
                    }
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Follows the same flow as uploadDeviceState, except that the given firmware string replaces
     * the stored firmware revision. A null or empty firmware makes doInBackground return null, so
     * nothing is sent even when the device is stored.
     */
    public void updateFirmware(final Context context, final String serial, final String firmware, final Date connectDate, final DeviceState state, final boolean isLinkDevice) {
        if (DeviceHelper.getInstance().isSupportedDevice(serial) || isLinkDevice) {
            MFLogger.d(TAG, "Inside " + TAG + ".updateFirmware - serial=" + serial + ", firmware=" + firmware);
            new AsyncTask<Void, Void, Pair<DeviceModel, String>>() {
                @Override
                public Pair<DeviceModel, String> doInBackground(Void... voids) {
                    DeviceModel deviceModel = AppComponent.getInstance().getDeviceRepository().getDeviceBySerial(serial);
                    if (!TextUtils.isEmpty(firmware)) {
                        return new Pair<>(deviceModel, firmware);
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Pair<DeviceModel, String> pair) {
                    if (pair != null) {
                        DeviceModel deviceModel = pair.first;
                        String firmwareVersion = pair.second;
                        // The pair can still hold no model for the serial, and then nothing is
                        // sent.
                        if (deviceModel != null) {
                            deviceModel.setFirmwareRevision(firmwareVersion);
                            deviceModel.setManufacturer("Acme");
                            deviceModel.setHardwareRevision(StringHelper.substring(serial, 0, 4));
                            deviceModel.setSoftwreRevision(SDKSetting.getSDKVersion());
                            UploadDeviceStateHelper.this.fillDeviceState(deviceModel, connectDate, state);
                            if (isLinkDevice) {
                                UploadDeviceStateHelper.this.saveDevice(context, deviceModel, DEVICE_STATE.LINK_A_WATCH);
                            } else {
                                UploadDeviceStateHelper.this.saveDevice(context, deviceModel, DEVICE_STATE.UPDATE_A_WATCH);
                            }
                        }
                    }
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Unlike the two methods above, no stored model is read: a new one is filled from the profile
     * alone, on the caller's thread, up to the network call.
     */
    public void uploadDeviceProfileState(Context context, EvlariaDeviceProfile device, Date connectDate, DeviceState state, boolean isLinkDevice) {
        if (DeviceHelper.getInstance().isSupportedDevice(device.getDeviceSerial()) || isLinkDevice) {
            String serial = device.getDeviceSerial();
            MFLogger.d(TAG, "Upload device state " + serial + " " + state);
            DeviceModel deviceModel = new DeviceModel();
            deviceModel.setDeviceId(serial);
            deviceModel.setMacAddress(device.getAddress());
            deviceModel.setFirmwareRevision(device.getFirmwareVersion());
            deviceModel.setProductDisplayName(device.getProductName());
            deviceModel.setMacAddress(device.getAddress());
            deviceModel.setDeviceType("Acme");
            deviceModel.setManufacturer("Acme");
            deviceModel.setHardwareRevision(StringHelper.substring(serial, 0, 4));
            deviceModel.setSoftwreRevision(SDKSetting.getSDKVersion());
            // The SKU comes from the profile's model field, while the device type is fixed.
            deviceModel.setSku(device.getDeviceModel());
            fillDeviceState(deviceModel, connectDate, state);
            // A device owned by someone else is taken over instead of saved
            if (OwnershipDeviceBox.getInstance().isOwnBy(OwnershipDeviceBox.OwnerShip.OtherOwn, deviceModel.getDeviceId())) {
                stealDevice(context, deviceModel);
            } else if (isLinkDevice) {
                saveDevice(context, deviceModel, DEVICE_STATE.LINK_A_WATCH);
            } else {
                saveDevice(context, deviceModel, DEVICE_STATE.UPDATE_A_WATCH);
            }
        }
    }

    /**
     * Missing build fields become empty strings and a missing locale becomes "Unknown". Only the
     * timestamp matching state is then set, other timestamps are left as they were, and a null
     * state throws NullPointerException at the switch.
     */
    public final void fillDeviceState(DeviceModel deviceModel, Date date, DeviceState state) {
        String hostMaker = Build.MANUFACTURER;
        if (hostMaker == null) {
            hostMaker = "";
        }
        deviceModel.setHostMaker(hostMaker);
        String hostModel = Build.MODEL;
        if (hostModel == null) {
            hostModel = "";
        }
        deviceModel.setHostModel(hostModel);
        deviceModel.setHostOS("Android");
        String hostOSVersion = Build.VERSION.RELEASE;
        if (hostOSVersion == null) {
            hostOSVersion = "";
        }
        deviceModel.setHostOSVersion(hostOSVersion);
        Locale currentLocal = Locale.getDefault();
        String strLocale = "Unknown";
        String hostSystemLanguage = "Unknown";
        if (currentLocal != null) {
            // For the US English locale this gives "en_US" and, with English as the display
            // locale, "English".
            strLocale = currentLocal.toString();
            hostSystemLanguage = currentLocal.getDisplayLanguage();
        }
        if (strLocale == null) {
            strLocale = "Unknown";
        }
        deviceModel.setHostSystemLocale(strLocale);
        if (hostSystemLanguage == null) {
            hostSystemLanguage = "Unknown";
        }
        deviceModel.setHostSystemLanguage(hostSystemLanguage);
        switch (state) {
            case Connected:
                deviceModel.setLastConnection(DateUtils2.formatDate(date));
                return;
            case Disconnected:
                deviceModel.setLastDisconnection(DateUtils2.formatDate(date));
                return;
            case FirmwareUpdate:
                deviceModel.setLastFirmwareUpdate(DateUtils2.formatDate(date));
                return;
            case RecoveryModeStart:
                deviceModel.setLastRecoveryModeStart(DateUtils2.formatDate(date));
                return;
            case RecoveryModeEnd:
                deviceModel.setLastRecoveryModeEnd(DateUtils2.formatDate(date));
                return;
            // Any other state adds no timestamp, but the host fields above are still written.
            default:
                return;
        }
    }

    /**
     * Replaces any earlier listener for all later responses; pass null to stop reporting.
     */
    public void setCallback(OnSaveResultListener receiver) {
        this.callback = receiver;
    }

    /**
     * Sends the model and, once the server answers, stores it in the repository only on success
     * and only for serials that DeviceIdentityUtils recognises. It then reports through callback,
     * with -1 as the error code on success.
     */
    public final void saveDevice(Context context, final DeviceModel deviceModel, DEVICE_STATE status) {
        MFBaseRequest request;
        if (status == DEVICE_STATE.LINK_A_WATCH) {
            request = new LinkDeviceRequest(context, deviceModel);
            String serial = deviceModel.getDeviceId();
            // A null or empty id is logged as an empty string instead of the text null.
            if (TextUtils.isEmpty(serial)) {
                serial = "";
            }
            PortfolioApp.getInstance().logSessionMessage(CommunicateMode.LINK, serial, "Normal link a device with serial " + serial);
        } else {
            request = new UpdateDeviceRequest(context, deviceModel);
        }
        MFNetwork.getInstance(context).execute(request, new MFNetwork.MFServerResultCallback() {
            @Override
            public void onSuccess(MFResponse response) {
                MFLogger.d(UploadDeviceStateHelper.TAG, "Save device " + deviceModel.getDeviceId() + " success");
                // This code updates the local copy only after the server has accepted the model,
                // so a failed request leaves the stored device as it was.
                if (DeviceIdentityUtils.isEvlariaDevice(deviceModel.getDeviceId())) {
                    AppComponent.getInstance().getDeviceRepository().saveDevice(deviceModel);
                }
                if (UploadDeviceStateHelper.this.callback != null) {
                    UploadDeviceStateHelper.this.callback.onResult(deviceModel, true, -1);
                }
            }

            @Override
            public void onFail(int errorCode, MFResponse response) {
                MFLogger.e(UploadDeviceStateHelper.TAG, "Error when save device " + deviceModel.getDeviceId() + ", status=" + errorCode);
                if (UploadDeviceStateHelper.this.callback != null) {
                    UploadDeviceStateHelper.this.callback.onResult(deviceModel, false, errorCode);
                }
            }
        });
    }

    /**
     * Sent by uploadDeviceProfileState when OwnershipDeviceBox reports another owner. It always
     * logs a link session message first, and its success and failure handling matches saveDevice,
     * including the local save and the -1 code.
     */
    public final void stealDevice(Context context, final DeviceModel deviceModel) {
        String serial = deviceModel.getDeviceId();
        if (TextUtils.isEmpty(serial)) {
            serial = "";
        }
        PortfolioApp.getInstance().logSessionMessage(CommunicateMode.LINK, serial, "Steal a device with serial " + serial);
        MFNetwork.getInstance(context).execute(new StealDeviceRequest(context, deviceModel), new MFNetwork.MFServerResultCallback() {
            @Override
            public void onSuccess(MFResponse response) {
                MFLogger.d(UploadDeviceStateHelper.TAG, "Save device " + deviceModel.getDeviceId() + " success");
                if (DeviceIdentityUtils.isEvlariaDevice(deviceModel.getDeviceId())) {
                    AppComponent.getInstance().getDeviceRepository().saveDevice(deviceModel);
                }
                if (UploadDeviceStateHelper.this.callback != null) {
                    UploadDeviceStateHelper.this.callback.onResult(deviceModel, true, -1);
                }
            }

            @Override
            public void onFail(int errorCode, MFResponse response) {
                MFLogger.e(UploadDeviceStateHelper.TAG, "Error when save device " + deviceModel.getDeviceId() + ", status=" + errorCode);
                if (UploadDeviceStateHelper.this.callback != null) {
                    UploadDeviceStateHelper.this.callback.onResult(deviceModel, false, errorCode);
                }
            }
        });
    }
}
