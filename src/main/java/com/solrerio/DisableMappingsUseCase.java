package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the link off: clears the watch's link mappings and, once the watch took that, the device's
 * kept mappings, as SetMappingsUseCase keeps what it sets.
 */
public class DisableMappingsUseCase extends SetLinkMappingUseCase<DisableMappingsUseCase.DisableMappingsRequest, UseCase.ResponseValues> {
    public static class DisableMappingsRequest implements UseCase.RequestValues {
        public final String serial;
        public final List<Mapping> mappings;

        public DisableMappingsRequest(String serial, List<Mapping> mappings) {
            this.serial = serial;
            this.mappings = mappings;
        }
    }

    private DisableMappingsRequest request;

    @Override
    public void executeUseCase(DisableMappingsRequest request) {
        this.request = request;
        send(request.serial, new ArrayList<Mapping>());
    }

    @Override
    protected void onAnswer(boolean success) {
        if (success) {
            AppComponent.getInstance().getMappingManager().saveMappings(request.serial, new ArrayList<Mapping>());
        }
        super.onAnswer(success);
    }
}
