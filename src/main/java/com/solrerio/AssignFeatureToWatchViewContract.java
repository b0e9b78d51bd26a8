package com.solrerio;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.common.enums.Gesture;
import com.portfolio.platform.model.link.FavoriteMappingSet;
import com.portfolio.platform.view.ButtonFeatureView;

/**
 * The screen that sets a feature on one button of the watch, as its presenter drives it.
 */
public interface AssignFeatureToWatchViewContract extends ButtonFeatureView.ButtonFeatureListener {
    void setPresenter(AssignFeatureToWatchPresenterContract presenter);

    void showLoading();

    void hideLoading();

    void showDeviceImage(MFDeviceFamily family);

    void showMappingSet(FavoriteMappingSet mappingSet, MFDeviceFamily family);

    void showGeneralErrorDialog();

    void showMappingError();

    void onSetAlarm(boolean success, Gesture gesture);

    void onSetGoalTracking(boolean success);

    void onSetSecondTimeZone(boolean success, Gesture gesture);
}
