package com.portfolio.platform.model;

import java.io.Serializable;

/**
 * One sleep session as the sleep-session screens show it: its start and end in ms.
 */
public class AlarmSleepData implements Serializable {
    private long startTime;
    private long endTime;

    public AlarmSleepData(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
