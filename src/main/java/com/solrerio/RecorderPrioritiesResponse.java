/*
 * Gson maps the "recorder_priorities" object into priorities, and toPriorityModel turns a response
 * into a PriorityModel.
 */
package com.solrerio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecorderPrioritiesResponse extends BaseResponse {

    @SerializedName("recorder_priorities")
    public Priorities priorities;

    /**
     * A null response gives null, and a response without priorities gives a new model with no
     * setter called. Each list is copied over only when present; for example, {"sleep":["a"]} sets
     * the sleep priorities and leaves activity untouched.
     */
    public static PriorityModel toPriorityModel(RecorderPrioritiesResponse response) {
        if (response == null) {
            return null;
        }

        PriorityModel model = new PriorityModel();
        if (response.priorities == null) {
            return model;
        }

        List<String> sleep = response.priorities.sleep;
        if (sleep != null) {
            model.setSleepPriorities(sleep);
        }

        List<String> actibity = response.priorities.activity;
        if (actibity != null) {
            model.setActivityPriorities(actibity);
        }

        return model;
    }

    public class Priorities {

        @SerializedName("sleep")
        public List<String> sleep;

        @SerializedName("activity")
        public List<String> activity;
    }
}
