package com.portfolio.platform.fragment.goal;

import com.solrerio.BaseFragment;
import com.solrerio.wearables.fsl.goaltracking.Frequency;

import java.util.Date;

/**
 * The dashboard's goal tab.
 */
public class DashboardGoalFragment extends BaseFragment {
    public boolean goalCelebrating = true;
    public boolean goalTrackingCelebrating = true;

    public static DashboardGoalFragment newInstance() {
        return new DashboardGoalFragment();
    }

    /** Which view shows (the dashboard's right menu: 0 and 1 day, 2 week, 3 month, 4 and 5 top). */
    public int getMenuType() {
        return 0;
    }

    public Date getSelectedDate() {
        return null;
    }

    public String getSelectedDateString() {
        return "";
    }

    public Frequency getFrequency() {
        return Frequency.DAILY;
    }

    public void setGoalCelebrating(boolean goalCelebrating) {
        this.goalCelebrating = goalCelebrating;
    }

    public void setGoalTrackingCelebrating(boolean goalTrackingCelebrating) {
        this.goalTrackingCelebrating = goalTrackingCelebrating;
    }
}
