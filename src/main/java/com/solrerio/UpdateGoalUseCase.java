/*
 * Saves the changed goal through the goal tracking provider and then starts the upload of goals,
 * so the upload is started after the goal is handed to the provider; success is reported as soon
 * as the upload call returns, and onError is never called.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.BackendGoalTrackingService;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Stores a changed goal, then uploads the changed goals.
 */
public class UpdateGoalUseCase extends UseCase<UpdateGoalUseCase.UpdateGoalRequest, UpdateGoalUseCase.UpdateGoalResponse, UseCase.UseCaseError> {
    public static class UpdateGoalRequest implements UseCase.RequestValues {
        public final GoalTracking goal;

        public UpdateGoalRequest(GoalTracking goal) {
            this.goal = goal;
        }
    }

    public static class UpdateGoalResponse implements UseCase.ResponseValues {
    }

    @Override
    public void executeUseCase(UpdateGoalRequest request) {
        AppComponent.getInstance().getGoalTrackingProvider().saveGoalTracking(request.goal);
        BackendGoalTrackingService.uploadGoalTracking(PortfolioApp.getInstance());
        getUseCaseCallback().onSuccess(new UpdateGoalResponse());
    }
}
