/*
 * Deletes the app filter carried by a SetAppFilterUseCase request through the app filter provider.
 * It then reports success with no response values.
 */
package com.solrerio;

/**
 * Removes the request's app filter.
 */
public class RemoveAppFilterUseCase extends UseCase<SetAppFilterUseCase.AppFilterRequest, UseCase.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(SetAppFilterUseCase.AppFilterRequest requestValues) {
        AppComponent.getInstance().getAppFilterProvider().removeAppFilter(requestValues.getAppFilter());
        getUseCaseCallback().onSuccess(null);
    }
}
