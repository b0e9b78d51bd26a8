/*
 * Declares the calls a presenter makes on the link screen: the link mode, ringtone, switch state
 * and device family; the Bluetooth, mapping and HID error screens; onboarding; goal creation; and
 * the ringtone and music-control pickers. isActive is the only call that returns a value.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.portfolio.platform.model.Ringtone;

import java.util.ArrayList;

/**
 * The link screen, as LinkPresenter drives it.
 */
public interface LinkView {
    void setPresenter(LinkPresenter2 presenter);

    boolean isActive();

    void showLoading();

    void hideLoading();

    void setLinkMode(LinkMode linkMode);

    void setRingtone(String ringtoneName);

    void setLinkSwitch(boolean enabled);

    void onLinkStatusChanged(int controlMusicAction);

    void onDeviceFamilyChanged(MFDeviceFamily deviceFamily);

    void showBluetoothErrorScreen();

    void showSetMappingsErrorScreen();

    void showHIDErrorScreen();

    void showOnboardingTutorial(String deviceId, LinkMode linkMode);

    void showLinkOnboarding();

    void showCreateGoal(String userId);

    /**
     * Receives a list and the index to preselect, the same pair that ListPickerDialog.newInstance
     * takes.
     */
    void showRingtonePicker(ArrayList<Ringtone> ringtones, int selected);

    void chooseMusicControls(ArrayList<String> musicControls, int selected);
}
