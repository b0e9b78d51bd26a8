/*
 * Declares the calls that a GoalTrackingContract presenter makes on the edit-goal screen. They
 * fill in the goal's name, frequency, period and end date, open pickers and dialogs, warn of
 * unfilled fields, offer a button link for the goal, and close the screen.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.LinkMode;

import java.util.Date;

/** The edit-goal screen, as GoalTrackingPresenter drives it. */
public interface GoalEditView {
    void setPresenter(GoalTrackingContract presenter);

    void showGoalTrackingDetails(String goalTrackingName, boolean isForTheNext);

    void setHowOftenValue(String value);

    void setPeriodValue(String value);

    void handlePeriodSwitcher(boolean isForTheNext);

    void updateDateEnd(Date endDate);

    void setDayActive(int stringRes, int activeCounter);

    void showChooseTimePicker(int type, int picker1Value, int picker2Value, int picker3Value);

    void showUnfilledFieldsWarning();

    void showChangeFrequencyDialog();

    /**
     * Has the same signature as GoalDetailView's, so both screens offer the link from a device
     * serial, a link mode and the goal's id.
     */
    void showGoalSwitchLink(String serialNumber, LinkMode linkMode, long goalId);

    void showSetMappingsError();

    void showGoalOnboardingAndFinish(boolean isShow);

    void onChange();

    void finish();

    void showLoading();

    void hideLoading();
}
