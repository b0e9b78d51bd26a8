package com.portfolio.platform.response.logService;

import java.io.Serializable;

/**
 * The summary of a session that the button service ran on a device, for the log service: its
 * device, when it started and ended, and its result (0 when it went through).
 */
public class FQBaseLogService implements Serializable {
    public String serial;
    public long startTime;
    public long endTime;
    public int result;

    public long getStartTime() {
        return startTime;
    }
}
