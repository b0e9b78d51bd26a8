package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the link off: clears the watch's link mappings. The device's kept mappings stay, so that
 * turning the link on again sets them back.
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

    @Override
    public void executeUseCase(DisableMappingsRequest request) {
        send(request.serial, new ArrayList<Mapping>());
    }
}
