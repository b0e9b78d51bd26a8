/*
 * Selects one HandAnglesSetting from the hand angles list, using the hands config's hour as the
 * index, and reports it as success.
 */
package com.solrerio;

import com.portfolio.platform.data.HandAngles;
import com.portfolio.platform.data.HandAnglesSetting;

/**
 * Picks the watch's hand angles for the hour of a notification.
 */
public class GetSettingsUseCase extends UseCase<GetSettingsUseCase.RequestValues, GetSettingsUseCase.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        // The hour is used as a list index, so hour 3 gives the fourth setting. The list must hold
        // an entry for every hour that may arrive; otherwise get throws IndexOutOfBoundsException.
        getUseCaseCallback().onSuccess(new ResponseValues(
                requestValues.handAngles.getHandAnglesSettingList().get(requestValues.handsConfig.getHour())));
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final HandAngles handAngles;
        public final HandsConfig handsConfig;

        public RequestValues(HandAngles handAngles, HandsConfig handsConfig) {
            this.handAngles = handAngles;
            this.handsConfig = handsConfig;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private final HandAnglesSetting handAnglesSetting;

        public ResponseValues(HandAnglesSetting handAnglesSetting) {
            this.handAnglesSetting = handAnglesSetting;
        }

        public HandAnglesSetting getHandAnglesSetting() {
            return handAnglesSetting;
        }
    }
}
