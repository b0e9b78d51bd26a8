package com.solrerio;

/** What the past goal's detail screen asks of its presenter. */
public interface GoalDetailPresenter {
    void start();

    void stop();

    void setNetworkConnected(boolean isConnect);

    void enableGoalTracking();

    void setGoalMapping(long goalId);

    void removeGoalTracking();
}
