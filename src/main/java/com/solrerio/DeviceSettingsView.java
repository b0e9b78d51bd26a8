package com.solrerio;

import com.evlaria.frameworks.profile.MFUser;

/**
 * Device settings screen contract.
 */
public interface DeviceSettingsView extends BaseView {
    MFUser.Unit getUnit();

    boolean isConnected();

    void refreshData();

    /**
     * Sets the user's height: feet and inches when imperial, else centimetres and an unused second
     * value.
     */
    void setHeight(int height, int inches);
}
