/*
 * Reads the active goal from the goals repository once per run and reports it through the use case
 * callback. A goal becomes a success wrapped in ActiveGoalResponse; a missing goal becomes an
 * error with no details.
 */
package com.solrerio;

import com.portfolio.platform.data.source.GoalsRepository;
import com.solrerio.wearables.fsl.goaltracking.GoalTracking;

/**
 * The goal that the user tracks now; an error when there is none.
 */
public class GetActiveGoalUseCase extends UseCase<Void, GetActiveGoalUseCase.ActiveGoalResponse, UseCase.UseCaseError> {
    public static class ActiveGoalResponse implements UseCase.ResponseValues {
        private final GoalTracking goalTracking;

        public ActiveGoalResponse(GoalTracking goalTracking) {
            this.goalTracking = goalTracking;
        }

        public GoalTracking getActiveGoalTracking() {
            return goalTracking;
        }
    }

    private final GoalsRepository goalsRepository;

    /**
     * Builds its own repository; the other constructor takes one, so a caller can supply its own.
     */
    public GetActiveGoalUseCase() {
        this(new GoalsRepository());
    }

    public GetActiveGoalUseCase(GoalsRepository goalsRepository) {
        this.goalsRepository = goalsRepository;
    }

    @Override
    public void executeUseCase(Void request) {
        GoalTracking goalTracking = goalsRepository.getActiveGoal();
        if (goalTracking == null) {
            // The error carries null, so listeners learn only that no goal is active.
            getUseCaseCallback().onError(null);
        } else {
            getUseCaseCallback().onSuccess(new ActiveGoalResponse(goalTracking));
        }
    }
}
