package com.portfolio.platform.response.goalTracking;

import com.evlaria.frameworks.network.responses.MFResponse;
import com.google.gson.Gson;

/**
 * The server's answer to an uploaded goal: the goal as it keeps it.
 */
public class MFUploadGoalTrackingRespond extends MFResponse {
    private MFGoalTrackingResParse goalTracking;

    @Override
    public void parse(String body) {
        goalTracking = new Gson().fromJson(body, MFGoalTrackingResParse.class);
    }

    public MFGoalTrackingResParse getGoalTracking() {
        return goalTracking;
    }
}
