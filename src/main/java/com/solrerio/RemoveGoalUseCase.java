/*
 * Deletes a stored goal by id through the goal tracking provider, after checking that the goal
 * exists. An unknown id ends with a RemoveGoalError, and nothing is deleted.
 */
package com.solrerio;

/**
 * Removes a goal from the phone, with its phases and tracked days.
 */
public class RemoveGoalUseCase extends UseCase<RemoveGoalUseCase.RemoveGoalRequest, RemoveGoalUseCase.RemoveGoalResponse, RemoveGoalUseCase.RemoveGoalError> {
    public static class RemoveGoalRequest implements UseCase.RequestValues {
        public final long goalId;

        public RemoveGoalRequest(long goalId) {
            this.goalId = goalId;
        }
    }

    public static class RemoveGoalResponse implements UseCase.ResponseValues {
    }

    public static class RemoveGoalError implements UseCase.UseCaseError {
    }

    @Override
    public void executeUseCase(RemoveGoalRequest request) {
        // The lookup serves only as an existence check; the goal it returns is not kept, and the
        // deletion goes by id.
        if (AppComponent.getInstance().getGoalTrackingProvider().getGoalTracking(request.goalId) == null) {
            getUseCaseCallback().onError(new RemoveGoalError());
            return;
        }
        AppComponent.getInstance().getGoalTrackingProvider().deleteGoalTracking(request.goalId);
        getUseCaseCallback().onSuccess(new RemoveGoalResponse());
    }
}
