/*
 * Syncs goals with the server through MFNetwork, using one upload request per changed goal and one
 * download of the whole goal list. An upload converts a goal with MFGoalTrackingResParse and marks
 * it uploaded on success. A download matches server goals to local ones by their formatted start
 * time and stores only the goals with no match.
 */
package com.portfolio.platform.service;

import android.content.Context;

import com.evlaria.frameworks.common.enums.HTTPMethod;
import com.evlaria.frameworks.network.configuration.MFConfiguration;
import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.request.MFBaseRequest;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.evlaria.frameworks.profile.utils.MFProfileConfigurationUtils;
import com.google.gson.Gson;
import com.portfolio.platform.response.goalTracking.MFGoalTrackingResParse;
import com.solrerio.AppComponent;
import com.solrerio.DateUtils2;
import com.solrerio.GoalTrackingUploadRequest;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the server's copy of the user's goals: each goal changed since its last upload is sent, and
 * the goals that the server has from elsewhere are taken in.
 */
public final class BackendGoalTrackingService {
    private BackendGoalTrackingService() {
    }

    public static void uploadGoalTracking(Context context) {
        final GoalTrackingProvider provider = AppComponent.getInstance().getGoalTrackingProvider();
        // Every changed goal gets its own request. goal is final, so each callback marks the goal
        // it sent, and a failed request leaves that goal unmarked.
        for (final GoalTracking goal : provider.getChangedGoalTrackings()) {
            MFNetwork.getInstance(context).execute(new GoalTrackingUploadRequest(context, new MFGoalTrackingResParse(goal)),
                    new MFNetwork.MFServerResultCallback() {
                        @Override
                        public void onSuccess(MFResponse response) {
                            provider.setGoalTrackingUploaded(goal);
                        }

                        @Override
                        public void onFail(int httpErrorCode, MFResponse response) {
                        }
                    });
        }
    }

    /** The server's goals that are not held here yet are stored, as uploaded. */
    public static void downloadGoalTracking(final Context context, Date since) {
        // The whole goal list is requested with a GET and no body.
        MFNetwork.getInstance(context).execute(new MFBaseRequest(context) {
            @Override
            public String initApiMethod() {
                return "/goal-tracking/goals";
            }

            @Override
            public MFConfiguration initConfiguration() {
                return MFProfileConfigurationUtils.getBearerFossilConfiguration(context);
            }

            @Override
            public HTTPMethod initHttpMethod() {
                return HTTPMethod.GET;
            }

            @Override
            public Object initJsonData() {
                return null;
            }

            @Override
            public MFResponse initResponse() {
                return new GoalsResponse();
            }
        }, new MFNetwork.MFServerResultCallback() {
            @Override
            public void onSuccess(MFResponse response) {
                GoalTrackingProvider provider = AppComponent.getInstance().getGoalTrackingProvider();
                // Local goals are keyed by their creation time as DateUtils2 formats it, the same
                // form the server returns in startedAt. Two goals that share that string therefore
                // count as one.
                Set<String> held = new HashSet<>();
                for (GoalTracking goal : provider.getAllGoalTrackings()) {
                    held.add(DateUtils2.formatDate(new Date(goal.getCreatedAt())));
                }
                for (MFGoalTrackingResParse parse : ((GoalsResponse) response).goals) {
                    // Goals with no match are saved and then marked uploaded at once, so the next
                    // uploadGoalTracking does not send them back. A goal already held here is left
                    // unchanged.
                    if (!held.contains(parse.getStartedAt())) {
                        GoalTracking goal = parse.toGoalTracking();
                        provider.saveGoalTracking(goal);
                        provider.setGoalTrackingUploaded(goal);
                    }
                }
            }

            @Override
            public void onFail(int httpErrorCode, MFResponse response) {
            }
        });
    }

    static class GoalsResponse extends MFResponse {
        List<MFGoalTrackingResParse> goals = new ArrayList<>();

        @Override
        public void parse(String body) {
            // Gson reads the body as an object holding a goals array, and that array becomes this
            // response's list.
            goals = new Gson().fromJson(body, GoalsResponse.class).goals;
        }
    }
}
