/*
 * Builds a POST request that uploads one goal-tracking definition to /goal-tracking/goal using the
 * profile's bearer configuration. The init methods supply endpoint, configuration, method, JSON
 * body and response object to MFBaseRequest. The body copies the goal's fields plus a goalPhases
 * array with one object per phase, and the reply goes to MFUploadGoalTrackingRespond.
 */
package com.solrerio;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.portfolio.platform.response.goalTracking.MFGoalPhaseParse;
import com.portfolio.platform.response.goalTracking.MFGoalTrackingResParse;
import com.portfolio.platform.response.goalTracking.MFUploadGoalTrackingRespond;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalTrackingUploadRequest extends MFBaseRequest {
    public MFGoalTrackingResParse goalTrackingData;

    public GoalTrackingUploadRequest(Context context, MFGoalTrackingResParse goalTrackingData) {
        super(context);
        this.goalTrackingData = goalTrackingData;
    }

    @Override
    public String initApiMethod() {
        return "/goal-tracking/goal";
    }

    @Override
    public MFConfiguration initConfiguration() {
        return MFProfileConfigurationUtils.getBearerFossilConfiguration(this.context);
    }

    @Override
    public HTTPMethod initHttpMethod() {
        return HTTPMethod.POST;
    }

    @Override
    public Object initJsonData() {
        // Without goal data the request carries no body.
        if (this.goalTrackingData == null) {
            return null;
        }
        try {
            // JSONObject.put with a null value removes the name, so any getter that returns null
            // leaves that field out of the body.
            JSONObject json = new JSONObject();
            json.put("name", this.goalTrackingData.getName());
            json.put("frequencyUnit", this.goalTrackingData.getFrequencyUnit());
            json.put("target", this.goalTrackingData.getTarget());
            json.put("isActive", this.goalTrackingData.isActive());
            json.put("periodType", this.goalTrackingData.getPeriodType());
            json.put("periodValue", this.goalTrackingData.getPeriodValue());
            json.put("startedAt", this.goalTrackingData.getStartedAt());
            json.put("endedAt", this.goalTrackingData.getEndedAt());
            JSONArray phases = new JSONArray();
            // Iterates getGoalPhasesParse directly, so it must return a list; an empty list yields
            // an empty goalPhases array.
            for (MFGoalPhaseParse phase : this.goalTrackingData.getGoalPhasesParse()) {
                JSONObject phaseJson = new JSONObject();
                phaseJson.put("startAt", phase.getStartAt());
                phaseJson.put("endAt", phase.getEndAt());
                phaseJson.put("startDay", phase.getStartDay());
                phaseJson.put("endDay", phase.getEndDay());
                phases.put(phaseJson);
            }
            json.put("goalPhases", phases);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public MFResponse initResponse() {
        return new MFUploadGoalTrackingRespond();
    }
}
