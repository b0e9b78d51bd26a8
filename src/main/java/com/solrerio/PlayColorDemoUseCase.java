/*
 * Asks the app to show a colour on one device, given by the request's device id and colour id. It
 * reports success straight after the call, without waiting for any answer from the watch.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;

/**
 * Shows a colour on the watch, as a preview.
 */
public class PlayColorDemoUseCase extends UseCase<PlayColorDemoUseCase.RequestValues, UseCase.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        PortfolioApp.getInstance().setColor(requestValues.deviceId, requestValues.colorId);
        // Success carries no response values.
        getUseCaseCallback().onSuccess(null);
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final String deviceId;
        public final int colorId;

        public RequestValues(String deviceId, int colorId) {
            this.deviceId = deviceId;
            this.colorId = colorId;
        }
    }
}
