/*
 * Starts tracking the request's goal through the goal tracking provider, then asks the backend
 * service to upload goal changes. The same goal comes back in the response. The upload is only
 * requested here, and success is reported without waiting for it.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.BackendGoalTrackingService;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Stores a new goal as the one tracked (any other active goal ends), then uploads the changed goals.
 */
public class PutGoalUseCase extends UseCase<PutGoalUseCase.PutGoalRequest, PutGoalUseCase.PutGoalResponse, UseCase.UseCaseError> {
    public static class PutGoalRequest implements UseCase.RequestValues {
        public final GoalTracking goal;

        public PutGoalRequest(GoalTracking goal) {
            this.goal = goal;
        }
    }

    public static class PutGoalResponse implements UseCase.ResponseValues {
        private final GoalTracking goal;

        public PutGoalResponse(GoalTracking goal) {
            this.goal = goal;
        }

        public GoalTracking getGoal() {
            return goal;
        }
    }

    @Override
    public void executeUseCase(PutGoalRequest request) {
        // The goal is stored before the upload is requested, so the upload can include it.
        AppComponent.getInstance().getGoalTrackingProvider().startGoalTracking(request.goal);
        BackendGoalTrackingService.uploadGoalTracking(PortfolioApp.getInstance());
        getUseCaseCallback().onSuccess(new PutGoalResponse(request.goal));
    }
}
