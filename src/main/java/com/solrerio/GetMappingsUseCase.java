/*
 * Reads the mappings stored for a serial from the mapping manager and passes them straight to the
 * callback as success; no path here yields an error.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.util.List;

/**
 * The link mappings that the device holds, as kept when the watch took them.
 */
public class GetMappingsUseCase extends UseCase<GetMappingsUseCase.GetMappingsRequest, GetMappingsUseCase.GetMappingsResponse, UseCase.UseCaseError> {
    public static class GetMappingsRequest implements UseCase.RequestValues {
        public final String serial;

        public GetMappingsRequest(String serial) {
            this.serial = serial;
        }
    }

    public static class GetMappingsResponse implements UseCase.ResponseValues {
        private final List<Mapping> mappings;

        public GetMappingsResponse(List<Mapping> mappings) {
            this.mappings = mappings;
        }

        public List<Mapping> getMappings() {
            return mappings;
        }
    }

    @Override
    public void executeUseCase(GetMappingsRequest request) {
        // The list is handed on as the manager returns it, with no copy, filter or null check
        // here.
        getUseCaseCallback().onSuccess(new GetMappingsResponse(AppComponent.getInstance().getMappingManager().getMappings(request.serial)));
    }
}
