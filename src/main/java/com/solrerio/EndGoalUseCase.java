/*
 * Marks the request's goal as ended, saves it through the goal tracking provider, starts the
 * backend upload of goals, and then reports success.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.BackendGoalTrackingService;
import com.solrerio.wearables.fsl.goaltracking.GoalStatus;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Ends a goal, then uploads the changed goals.
 */
public class EndGoalUseCase extends UseCase<EndGoalUseCase.EndGoalRequest, EndGoalUseCase.EndGoalResponse, UseCase.UseCaseError> {
    public static class EndGoalRequest implements UseCase.RequestValues {
        public final String deviceId;
        public final GoalTracking goal;

        public EndGoalRequest(String deviceId, GoalTracking goal) {
            this.deviceId = deviceId;
            this.goal = goal;
        }
    }

    public static class EndGoalResponse implements UseCase.ResponseValues {
    }

    @Override
    public void executeUseCase(EndGoalRequest request) {
        // The status is set on the passed object itself, so the caller's goal instance is ended as
        // well.
        request.goal.setStatus(GoalStatus.ENDED);
        AppComponent.getInstance().getGoalTrackingProvider().saveGoalTracking(request.goal);
        BackendGoalTrackingService.uploadGoalTracking(PortfolioApp.getInstance());
        // Reached after both calls return; this use case never calls onError.
        getUseCaseCallback().onSuccess(new EndGoalResponse());
    }
}
