/*
 * A single manager, bound to the application context, sends one device request for each
 * loadDevices call and does its work in the network callback. On success it saves every device the
 * server lists and removes the kept ones the server dropped. A failure leaves the store as it was.
 * loadDevices does not touch the last load time; that is read and written only through
 * getLastLoadTime and setLastLoadTime.
 */
package com.portfolio.platform.manager;

import android.content.Context;

import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.portfolio.platform.data.StolenDeviceBox;
import com.portfolio.platform.model.DeviceModel;
import com.solrerio.AppComponent;
import com.solrerio.AppPrefs;
import com.solrerio.DeviceRepository;
import com.solrerio.GetDevicesRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's devices from the server into the app's device store. A device that the app kept
 * and the server no longer lists for the user went to another account: StolenDeviceBox hears of it.
 */
public class LoadDeviceManager {
    private static LoadDeviceManager instance;
    private final Context context;

    private LoadDeviceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LoadDeviceManager getInstance(Context context) {
        // Keeps one instance for each application context: a call with a different application
        // context replaces the instance. The method is synchronized, so two threads cannot both
        // create one at once.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LoadDeviceManager(context);
        }
        return instance;
    }

    public void loadDevices() {
        MFNetwork.getInstance(context).execute(new GetDevicesRequest(context), new MFNetwork.MFServerResultCallback() {
            @Override
            public void onSuccess(MFResponse response) {
                DeviceRepository repository = AppComponent.getInstance().getDeviceRepository();
                // Starts as a copy of every kept device, and each id the server lists is struck
                // out, so what is left was dropped by the server. Example: kept A, B, C and a
                // server list of A, C, D leave B.
                List<DeviceModel> stolen = new ArrayList<>(repository.getAllDevices());
                for (DeviceModel device : ((GetDevicesRequest.Response) response).devices) {
                    // Loops over a copy so that removing from stolen during the loop does not
                    // throw ConcurrentModificationException; every kept entry with that id is
                    // removed.
                    for (DeviceModel kept : new ArrayList<>(stolen)) {
                        if (kept.getDeviceId().equals(device.getDeviceId())) {
                            stolen.remove(kept);
                        }
                    }
                    repository.saveDevice(device);
                }
                // Runs after all saves, so only devices absent from the whole server list are
                // removed.
                for (DeviceModel device : stolen) {
                    repository.removeDevice(device.getDeviceId());
                }
                // The list is passed even when it is empty.
                StolenDeviceBox.getInstance().setStolenDevices(stolen);
            }

            @Override
            public void onFail(int httpErrorCode, MFResponse response) {
            }
        });
    }

    public long getLastLoadTime() {
        return AppPrefs.getLastTimeLoadDeviceData(context);
    }

    public void setLastLoadTime(long time) {
        AppPrefs.setLastTimeLoadDeviceData(context, time);
    }

    /** Hears that a load of the devices ended. */
    public interface OnDownloadCompleteListener {
        void onDownloadComplete();
    }
}
