/*
 * Points the watch's minute and hour hands at the angle for a given hour, through the app's
 * playHands call with the contact notification type. Success is reported right after the call,
 * with no answer from the watch awaited.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.CalibrationEnums;
import com.portfolio.platform.PortfolioApp;
import com.portfolio.platform.data.NotificationType;
import com.portfolio.platform.data.TimeUtils;

/**
 * Shows an hour on the watch: its hour and minute hands point at it for a while.
 */
public class PlayHourUseCase extends UseCase<PlayHourUseCase.RequestValues, UseCase.ResponseValues, UseCase.UseCaseError> {
    /**
     * How long the hands stay in place, in milliseconds: 10000 ms is 10 seconds.
     */
    private static final int SHOW_MILLIS = 10000;

    @Override
    public void executeUseCase(RequestValues requestValues) {
        // Both hand ids share the single angle that TimeUtils derives from the hour.
        PortfolioApp.getInstance().playHands(NotificationType.CONTACT, requestValues.deviceId, SHOW_MILLIS,
                new int[]{CalibrationEnums.HandId.MINUTE.getValue(), CalibrationEnums.HandId.HOUR.getValue()},
                TimeUtils.getDegreesBaseOnHour(requestValues.hour));
        getUseCaseCallback().onSuccess(null);
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final String deviceId;
        public final int hour;

        public RequestValues(String deviceId, int hour) {
            this.deviceId = deviceId;
            this.hour = hour;
        }
    }
}
