/*
 * Looks up a stored goal by id, starts tracking it again through the goal tracking provider, and
 * requests an upload of goal changes. An unknown id ends with a ResumeGoalError before anything
 * changes.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.BackendGoalTrackingService;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Makes a stored goal the one tracked again (any other active goal ends) and uploads the change.
 */
public class ResumeGoalUseCase extends UseCase<ResumeGoalUseCase.ResumeGoalRequest, ResumeGoalUseCase.ResumeGoalResponse, ResumeGoalUseCase.ResumeGoalError> {
    public static class ResumeGoalRequest implements UseCase.RequestValues {
        public final long goalId;
        public final String deviceId;

        public ResumeGoalRequest(long goalId, String deviceId) {
            this.goalId = goalId;
            this.deviceId = deviceId;
        }
    }

    public static class ResumeGoalResponse implements UseCase.ResponseValues {
    }

    public static class ResumeGoalError implements UseCase.UseCaseError {
    }

    @Override
    public void executeUseCase(ResumeGoalRequest request) {
        // The goal read here is the object handed to startGoalTracking below.
        GoalTracking goal = AppComponent.getInstance().getGoalTrackingProvider().getGoalTracking(request.goalId);
        if (goal == null) {
            getUseCaseCallback().onError(new ResumeGoalError());
            return;
        }
        AppComponent.getInstance().getGoalTrackingProvider().startGoalTracking(goal);
        // The upload is only requested, and success is reported without waiting for it to finish.
        BackendGoalTrackingService.uploadGoalTracking(PortfolioApp.getInstance());
        getUseCaseCallback().onSuccess(new ResumeGoalResponse());
    }
}
