/*
 * Sends one ring-phone mapping to its watch and, only once the watch accepts it, saves it as the
 * device's mappings through the mapping manager. The mapping is kept in a field so that onAnswer
 * can reach it after executeUseCase returns.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.util.Collections;

/**
 * Sets ring-phone mode with the chosen ringtone on the watch and keeps it.
 */
public class PostRingtoneMapping extends SetLinkMappingUseCase<PostRingtoneMapping.RequestValues, UseCase.ResponseValues> {
    public static class RequestValues implements UseCase.RequestValues {
        public final Mapping mapping;

        public RequestValues(Mapping mapping) {
            this.mapping = mapping;
        }
    }

    private Mapping mapping;

    @Override
    public void executeUseCase(RequestValues request) {
        mapping = request.mapping;
        // Registered before sending so that the watch's answer, which arrives through onAnswer, is
        // not missed.
        registerReceiver();
        send(mapping.getDeviceId(), Collections.singletonList(mapping));
    }

    @Override
    protected void onAnswer(boolean success) {
        // Unregistered first, on success and failure alike.
        unregisterReceiver();
        if (!success) {
            getUseCaseCallback().onError(null);
            return;
        }
        // Saved only after the watch accepted, so the stored mappings match what the watch holds.
        AppComponent.getInstance().getMappingManager().saveMappings(mapping.getDeviceId(), Collections.singletonList(mapping));
        getUseCaseCallback().onSuccess(null);
    }
}
