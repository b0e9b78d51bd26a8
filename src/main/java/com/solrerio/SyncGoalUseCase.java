package com.solrerio;

import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.service.BackendGoalTrackingService;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Brings the server up to date with the goals changed on the phone (the watch holds only the
 * goal's button mapping).
 */
public class SyncGoalUseCase extends UseCase<SyncGoalUseCase.SyncGoalRequest, SyncGoalUseCase.SyncGoalResponse, UseCase.UseCaseError> {
    public static class SyncGoalRequest implements UseCase.RequestValues {
        public final String serial;
        public final GoalTracking goalTracking;

        public SyncGoalRequest(String serial, GoalTracking goalTracking) {
            this.serial = serial;
            this.goalTracking = goalTracking;
        }
    }

    public static class SyncGoalResponse implements UseCase.ResponseValues {
    }

    @Override
    public void executeUseCase(SyncGoalRequest request) {
        BackendGoalTrackingService.uploadGoalTracking(PortfolioApp.getInstance());
        getUseCaseCallback().onSuccess(new SyncGoalResponse());
    }
}
