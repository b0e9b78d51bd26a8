/*
 * Saves one mapping set through the repository and turns the repository's callback into the use
 * case's own callback. Success and failure each reach the use case callback with a null payload,
 * so callers learn only whether the save worked.
 */
package com.solrerio;

import com.portfolio.platform.data.source.MappingSetDataSource;
import com.portfolio.platform.data.source.MappingSetRepository;
import com.portfolio.platform.model.link.FavoriteMappingSet;

/**
 * Saves a mapping set; a saved one (USER_SAVED) goes to the server too, and fails when it can't.
 */
public class AddOrUpdateMappingSetUseCase extends UseCase<AddOrUpdateMappingSetUseCase.RequestValues, UseCase.ResponseValues, UseCase.UseCaseError> {
    /**
     * Input of one call; mappingSet is the set handed to the repository.
     */
    public static class RequestValues implements UseCase.RequestValues {
        public final FavoriteMappingSet mappingSet;
        public final String deviceSerial;

        public RequestValues(FavoriteMappingSet mappingSet, String deviceSerial) {
            this.mappingSet = mappingSet;
            this.deviceSerial = deviceSerial;
        }
    }

    private final MappingSetRepository repository;

    public AddOrUpdateMappingSetUseCase(MappingSetRepository repository) {
        this.repository = repository;
    }

    @Override
    public void executeUseCase(RequestValues request) {
        repository.addOrUpdateMappingSet(request.mappingSet, new MappingSetDataSource.AddOrUpdateMappingSetCallback() {
            @Override
            public void onSuccess(FavoriteMappingSet mappingSet) {
                // The set passed back here is not forwarded; the caller receives only null.
                getUseCaseCallback().onSuccess(null);
            }

            @Override
            public void onFail() {
                getUseCaseCallback().onError(null);
            }
        });
    }
}
