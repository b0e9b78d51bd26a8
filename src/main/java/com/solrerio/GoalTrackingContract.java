/*
 * Declares what the edit-goal screen calls on its presenter: start and stop with the screen, the
 * picker and toggle events, creating or ending the goal, and two goal-mapping calls, named by
 * device kind, that take the same long argument.
 */
package com.solrerio;

/** What the edit-goal screen asks of its presenter. */
public interface GoalTrackingContract {
    void start();

    void stop();

    boolean isWeeklyFrequency();

    void showTargetPicker();

    void openPeriodPicker();

    void onValuesChanged(int newValue, int oldValue, int picker, int fromType);

    void onPeriodEnabledChanged(boolean isOn);

    void onGoalToggled(boolean goalEnabled);

    void onCelebrationToggled(boolean celebrationEnabled);

    void createNewGoalTracking2();

    void endGoal2();

    void setGoalMappingToSlimDevice(long goalTrackingUri);

    void setGoalMappingToSamOrTrackerDevice(long goalTrackingUri);
}
