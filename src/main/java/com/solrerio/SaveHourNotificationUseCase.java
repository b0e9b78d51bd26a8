/*
 * Saves the request's hands configuration, which holds the hour notification, through the hands
 * repository. It then reports success with no response values.
 */
package com.solrerio;

/**
 * Stores an hour notification (its hour and vibration).
 */
public class SaveHourNotificationUseCase extends UseCase<SaveHourNotificationUseCase.RequestValues, UseCase.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        AppComponent.getInstance().getHandsRepository().saveHandsConfig(requestValues.handsConfig);
        getUseCaseCallback().onSuccess(null);
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final HandsConfig handsConfig;

        public RequestValues(HandsConfig handsConfig) {
            this.handsConfig = handsConfig;
        }
    }
}
