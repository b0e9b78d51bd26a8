/*
 * Declares the calls that a LinkMappingPresenterContract makes on one button's page of the
 * custom-link tab. They cover loading, the device family, the feature rows and the result of
 * setting a mapping. They also cover the messages shown when a feature cannot be set yet, the
 * ringtone list, and the screens that open to set up a feature.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.model.Ringtone;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom-link tab's page of one button: the features it can take, two a row, and what setting
 * one needs first.
 */
public interface LinkMappingView {
    void setPresenter(LinkMappingPresenterContract presenter);

    void showLoading();

    void hideLoading();

    void showDeviceFamily(MFDeviceFamily family);

    void showFeatureItems(List<MappingHolder> rows);

    void setSuccess(boolean success);

    void showNoGoalTracking();

    void showAlreadyAssigned(long goalId);

    void showDeviceNotReady();

    void showNoSecondTimezone();

    void showNoAlarms();

    /**
     * Receives the ringtones together with the index of the one to show as selected.
     */
    void showRingtones(ArrayList<Ringtone> ringtones, int selected);

    void showNoRingtones();

    void openWeatherSettings(Gesture gesture, String extraInfo);

    void openCommuteSettings(Gesture gesture, String extraInfo);

    void openSecondTimezone(Gesture gesture);

    void openAlarm(Gesture gesture, String serial);

    void openGoalTracking(String userId, String serial);

    void openNotification(Gesture gesture);
}
