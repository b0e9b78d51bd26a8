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
     * Progress is reported as current out of total, e.g. 3 of 10.
     */
    void showProgress(int current, int total);
}
