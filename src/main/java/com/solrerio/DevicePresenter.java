/*
 * Holds a device view and a device id. Both must be non-null at construction or Preconditions
 * throws, and both are exposed through getters.
 */
package com.solrerio;

public class DevicePresenter {
    public final DeviceView view;
    public final String deviceId;

    public DevicePresenter(DeviceView deviceView, String deviceId) {
        this.view = Preconditions.checkNotNull(deviceView, "view cannot be null!");
        this.deviceId = Preconditions.checkNotNull(deviceId, "deviceId cannot be null!");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceView getView() {
        return view;
    }
}
