/*
 * Loads the hand angles of the given device id from a HandAnglesDataSource and answers through the
 * use case callback: the loaded angles as ResponseValues, or an error when the source has none.
 */
package com.solrerio;

import com.portfolio.platform.data.HandAngles;
import com.portfolio.platform.data.source.HandAnglesDataSource;

/**
 * Gets the hands' angles of a watch's model.
 */
public class UpdateUseCase extends UseCase<UpdateUseCase.RequestValues, UpdateUseCase.ResponseValues, UseCase.UseCaseError> {
    private final HandAnglesDataSource handAngles;

    public UpdateUseCase(HandAnglesDataSource handAngles) {
        this.handAngles = handAngles;
    }

    @Override
    public void executeUseCase(RequestValues requestValues) {
        handAngles.getHandAngles(requestValues.deviceId, new HandAnglesDataSource.LoadHandAnglesCallback() {
            @Override
            public void onHandAnglesLoaded(HandAngles loaded) {
                getUseCaseCallback().onSuccess(new ResponseValues(loaded));
            }

            @Override
            public void onDataNotAvailable() {
                // The error carries no value, so an onError handler gets null and can only tell
                // that no angles were found.
                getUseCaseCallback().onError(null);
            }
        });
    }

    /**
     * These nested classes share names with the UseCase interfaces they implement, so inside this
     * class RequestValues and ResponseValues mean these ones.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        public final String deviceId;

        public RequestValues(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private final HandAngles handAngles;

        public ResponseValues(HandAngles handAngles) {
            this.handAngles = handAngles;
        }

        public HandAngles getHandAngles() {
            return handAngles;
        }
    }
}
