package com.portfolio.platform.service;

import android.content.Context;

import com.evlaria.frameworks.network.manager.MFNetwork;
import com.evlaria.frameworks.network.responses.MFResponse;
import com.portfolio.platform.response.goalTracking.MFGoalTrackingResParse;
import com.solrerio.AppComponent;
import com.solrerio.GoalTrackingUploadRequest;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.solrerio.wearables.fsl.goaltracking.GoalTrackingProvider;

/**
 * Keeps the server's copy of the user's goals: each goal changed since its last upload is sent.
 */
public final class BackendGoalTrackingService {
    private BackendGoalTrackingService() {
    }

    public static void uploadGoalTracking(Context context) {
        final GoalTrackingProvider provider = AppComponent.getInstance().getGoalTrackingProvider();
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
}
