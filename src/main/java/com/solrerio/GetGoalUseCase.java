/*
 * Loads one goal by id and reports it through the use-case callback. A GetGoalRequest carries the
 * id. executeUseCase passes it to the repository's getGoal with an anonymous callback: a loaded
 * goal is wrapped in a GetGoalResponse for onSuccess, and a missing goal becomes onError.
 */
package com.solrerio;

import com.solrerio.wearables.fsl.goaltracking.GoalTracking;
import com.evlaria.frameworks.common.log.MFLogger;
import com.portfolio.platform.data.source.GoalsDataSource;
import com.portfolio.platform.data.source.GoalsRepository;

public class GetGoalUseCase extends UseCase<GetGoalUseCase.GetGoalRequest, GetGoalUseCase.GetGoalResponse, UseCase.UseCaseError> {
    /**
     * Log tag for every message from this use case and its callback.
     */
    public final String tag = GetGoalUseCase.class.getSimpleName();
    public GoalsRepository goalsRepository;

    public static final class GetGoalRequest implements UseCase.RequestValues {
        public final long goalId;

        public GetGoalRequest(long goalId) {
            // The long is boxed before the null check, so the stored id is the same value that was
            // passed in.
            Long boxedGoalId = Long.valueOf(goalId);
            Preconditions.checkNotNull(boxedGoalId, "goalId cannot be null!");
            this.goalId = boxedGoalId.longValue();
        }

        public long getGoalId() {
            return this.goalId;
        }
    }

    public static final class GetGoalResponse implements UseCase.ResponseValues {
        public final GoalTracking goal;

        public GetGoalResponse(GoalTracking goalTracking) {
            Preconditions.checkNotNull(goalTracking, "goal cannot be null!");
            this.goal = goalTracking;
        }

        public GoalTracking getGoal() {
            return this.goal;
        }
    }

    public GetGoalUseCase(GoalsRepository goalsRepository) {
        this.goalsRepository = goalsRepository;
    }

    @Override
    public void executeUseCase(GetGoalRequest getGoalRequest) {
        MFLogger.d(this.tag, "executeUseCase");
        this.goalsRepository.getGoal(getGoalRequest.getGoalId(), new GoalsDataSource.GetGoalCallback() {
            @Override
            public void onDataNotAvailable() {
                MFLogger.d(GetGoalUseCase.this.tag, "onError");
                // The error object is null, so an onError handler cannot read any details from it.
                GetGoalUseCase.this.getUseCaseCallback().onError(null);
            }

            @Override
            public void onGoalLoaded(GoalTracking goalTracking) {
                MFLogger.d(GetGoalUseCase.this.tag, "onSuccess - goalId: " + goalTracking.getId());
                // The response is built inside the repository callback, so success is reported on
                // whatever thread the repository calls back on.
                GetGoalUseCase.this.getUseCaseCallback().onSuccess(new GetGoalResponse(goalTracking));
            }
        });
    }
}
