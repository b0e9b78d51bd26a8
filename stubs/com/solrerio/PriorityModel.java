package com.solrerio;

import java.util.List;

/**
 * Stand-in for the fitness web SDK's recorder priorities, which no registry serves: the order of
 * the recorders for sleep and for activity.
 */
public class PriorityModel {
    private List<String> sleepPriorities;
    private List<String> activityPriorities;

    public List<String> getSleepPriorities() {
        return sleepPriorities;
    }

    public void setSleepPriorities(List<String> sleepPriorities) {
        this.sleepPriorities = sleepPriorities;
    }

    public List<String> getActivityPriorities() {
        return activityPriorities;
    }

    public void setActivityPriorities(List<String> activityPriorities) {
        this.activityPriorities = activityPriorities;
    }
}
