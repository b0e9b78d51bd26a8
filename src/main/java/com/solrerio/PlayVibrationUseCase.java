/*
 * Forwards the request's string to the device service's playVibration call, then reports success
 * to the callback.
 */
package com.solrerio;

import com.portfolio.platform.PortfolioApp;

public class PlayVibrationUseCase extends UseCase<PlayVibrationUseCase.RequestValues, UseCase.ResponseValues, UseCase.UseCaseError> {
    public final String tag = PlayVibrationUseCase.class.getSimpleName();

    public static final class RequestValues implements UseCase.RequestValues {
        public final String value;

        public RequestValues(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    @Override
    public void executeUseCase(RequestValues requestValues) {
        AppLog.d(this.tag, "executeUseCase");
        // Any exception from the call is printed and swallowed, so onSuccess runs with null even
        // when playing the vibration failed.
        try {
            String value = requestValues.getValue();
            PortfolioApp.getDeviceService().playVibration(value, 1, 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        getUseCaseCallback().onSuccess(null);
    }
}
