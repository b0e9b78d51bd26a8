/*
 * Looks up the hands config for a contact and for the family of the currently active watch. It
 * always reports success with whatever the hands repository returns.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.utils.DeviceIdentityUtils;
import com.portfolio.platform.PortfolioApp;

/**
 * Reads a contact's hour notification on the active watch's family (a new one when none is saved).
 */
public class GetHourUseCase extends UseCase<GetHourUseCase.RequestValues, GetHourUseCase.ResponseValues, UseCase.UseCaseError> {
    @Override
    public void executeUseCase(RequestValues requestValues) {
        // The family comes from the active device serial, not from the request, and its enum name
        // serves as the repository key.
        String family = DeviceIdentityUtils.getDeviceFamily(PortfolioApp.getInstance().getActiveDeviceSerial()).name();
        // The contact id is passed as its decimal string, so id 42 is looked up as "42".
        getUseCaseCallback().onSuccess(new ResponseValues(AppComponent.getInstance().getHandsRepository()
                .getHandsConfig(String.valueOf(requestValues.contactId), family)));
    }

    public static final class RequestValues implements UseCase.RequestValues {
        public final int contactId;

        public RequestValues(int contactId) {
            this.contactId = contactId;
        }
    }

    public static final class ResponseValues implements UseCase.ResponseValues {
        private final HandsConfig handsConfig;

        public ResponseValues(HandsConfig handsConfig) {
            this.handsConfig = handsConfig;
        }

        public HandsConfig getHandsConfig() {
            return handsConfig;
        }
    }
}
