/*
 * Declares what the presenter can do to the goal creation screen. It can show the goal's fields
 * and pickers, enable the start button, report errors, announce a created goal, and move on to
 * linking, onboarding or the dashboard.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.PeriodType;

import java.util.Calendar;

/**
 * The goal creation screen, as its presenter sees it.
 */
public interface GoalAddDetailView {
    /**
     * Takes the concrete GoalAddDetailPresenter class, not the contract interface.
     */
    void setPresenter(GoalAddDetailPresenter presenter);

    void showGoalName(String goalName);

    void showHowOften(int howOften, Frequency howOftenUnit);

    void showForTheNext(boolean forTheNext);

    void showHowLong(int howLong, PeriodType howLongUnit);

    void showChooseHowOften(int howOften, Frequency howOftenUnit);

    void showChooseHowLong(int howLong, PeriodType howLongUnit, Frequency howOftenUnit);

    void showEndDate(Calendar endDate);

    void setStartGoalEnable(boolean startGoalEnable);

    void showErrorBluetooth();

    void showErrorNetworkConnection();

    void showCreateSameGoal(GoalTracking goalTracking);

    void showCreateGoalSuccess(int goalId);

    void showGoalSwitchLink(String deviceId, LinkMode linkMode, int goalId);

    void showSetMappingsError();

    void showGoalOnboardingAndFinish(boolean isShowOnboarding);

    void openDashboard();

    boolean isFragmentAdded();

    void showLoading();

    void hideLoading();
}
