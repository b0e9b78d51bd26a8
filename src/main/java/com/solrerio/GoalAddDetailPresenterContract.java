/*
 * Declares the calls the goal creation screen makes on its presenter. These cover stopping,
 * editing the goal's title, frequency, duration and opt-in, starting, creating or resuming a goal,
 * and setting button mappings for a goal id.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * What the goal creation screen asks of its presenter.
 */
public interface GoalAddDetailPresenterContract extends BaseView {
    void stop();

    void onOptInChanged(boolean optedIn);

    void startGoal();

    void refreshGoalDisplay();

    void showEndDate();

    void showGoalSummary();

    void createGoal(GoalTracking goalTracking);

    void onTitleChanged(String title);

    void setBluetoothEnabled(boolean enabled);

    void setDuration(int duration, int periodTypeValue);

    void setGoalFrequency(int goalTarget, int frequencyValue);

    void resumeGoal(GoalTracking goalTracking);

    void onCustomPeriodToggled(boolean enabled);

    void checkMappingsForGoal(int goalId);

    void setGoalMappingToSamOrTrackerDevice(int goalId);

    void setGoalMappingToSlimDevice(int goalId);

    void setGoalMapping(int goalId);
}
