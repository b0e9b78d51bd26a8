/*
 * Sends a request's mappings for its serial through the base class's send and keeps the request
 * until the watch answers. A failed answer is reported as an error with nothing saved. A
 * successful one saves the mappings under that serial and then answers with the list the mapping
 * manager returns for it. onAnswer only runs while the base class's receiver is registered.
 */
package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.util.List;

/**
 * Sets the device's link mappings on the watch and, once the watch took them, keeps them.
 */
public class SetMappingsUseCase extends SetLinkMappingUseCase<SetMappingsUseCase.SetMappingsRequest, SetMappingsUseCase.SetMappingsResponse> {
    public static class SetMappingsRequest implements UseCase.RequestValues {
        public final String serial;
        public final List<Mapping> mappings;

        public SetMappingsRequest(String serial, List<Mapping> mappings) {
            this.serial = serial;
            this.mappings = mappings;
        }
    }

    public static class SetMappingsResponse implements UseCase.ResponseValues {
        private final List<Mapping> mappings;

        public SetMappingsResponse(List<Mapping> mappings) {
            this.mappings = mappings;
        }

        public List<Mapping> getMappings() {
            return mappings;
        }
    }

    /**
     * Set by every executeUseCase and read by onAnswer, so executing again before the answer
     * arrives changes which serial and mappings get saved.
     */
    private SetMappingsRequest request;

    @Override
    public void executeUseCase(SetMappingsRequest request) {
        this.request = request;
        send(request.serial, request.mappings);
    }

    @Override
    protected void onAnswer(boolean success) {
        // On failure the error carries no value and the mapping manager is left untouched.
        if (!success) {
            getUseCaseCallback().onError(null);
            return;
        }
        AppComponent.getInstance().getMappingManager().saveMappings(request.serial, request.mappings);
        // The response holds the list read back from the mapping manager after saving, not
        // request.mappings itself.
        getUseCaseCallback().onSuccess(new SetMappingsResponse(AppComponent.getInstance().getMappingManager().getMappings(request.serial)));
    }
}
