/*
 * Declares the calls a presenter makes on the past goal's detail screen: show the goal, offer a
 * button link for it, report mapping or Bluetooth errors, open the dashboard, and show or hide
 * loading.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.LinkMode;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/** The past goal's detail screen, as GoalTrackingPresenter2 drives it. */
public interface GoalDetailView {
    void setPresenter(GoalDetailPresenter presenter);

    void loadHolderFragment(GoalTracking goalTracking);

    void showGoalSwitchLink(String serialNumber, LinkMode linkMode, long goalId);

    void showErrorSetMapping();

    void showBluetoothDisabledError();

    void startDashboard();

    void showLoading();

    void hideLoading();
}
