package com.solrerio;

import android.app.Activity;

/**
 * The height step's view, as its presenter (DeviceSettingsView) sees it.
 */
public interface FitnessOnboardingSetHeightView {
    void setPresenter(DeviceSettingsView presenter);

    void showHeight(int heightInCentimeters, boolean isImperial);

    Activity getActivity();
}
