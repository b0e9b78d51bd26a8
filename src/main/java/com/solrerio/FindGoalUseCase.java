/*
 * Asks the goal tracking provider for a goal matching the request's name, frequency and target. It
 * sends back the goal in the response, or an error when no goal is found.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.goaltracking.Frequency;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * Finds a stored goal with the same name, frequency and target; an error when there is none.
 */
public class FindGoalUseCase extends UseCase<FindGoalUseCase.FindGoalRequest, FindGoalUseCase.FindGoalResponse, UseCase.UseCaseError> {
    public static class FindGoalRequest implements UseCase.RequestValues {
        public final String name;
        public final Frequency frequency;
        public final int target;

        public FindGoalRequest(String name, Frequency frequency, int target) {
            this.name = name;
            this.frequency = frequency;
            this.target = target;
        }
    }

    public static class FindGoalResponse implements UseCase.ResponseValues {
        /**
         * Never null: a failed lookup goes to onError instead of producing a response.
         */
        private final GoalTracking goal;

        public FindGoalResponse(GoalTracking goal) {
            this.goal = goal;
        }

        public GoalTracking getGoal() {
            return goal;
        }
    }

    @Override
    public void executeUseCase(FindGoalRequest request) {
        GoalTracking goal = AppComponent.getInstance().getGoalTrackingProvider().findGoalTracking(request.name, request.frequency, request.target);
        // A null lookup result is the only case that takes the error path.
        if (goal == null) {
            // The error passed is null, so callers get no details beyond the failure itself.
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new FindGoalResponse(goal));
        }
    }
}
