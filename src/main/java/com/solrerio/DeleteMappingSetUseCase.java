/*
 * Wraps the repository's asynchronous delete in the use-case pattern. executeUseCase hands the set
 * to the repository and relays its success or failure to the use-case callback. Both outcomes pass
 * null, so no result or error detail reaches the caller.
 */
package com.solrerio;

import com.portfolio.platform.data.source.MappingSetDataSource;
import com.portfolio.platform.data.source.MappingSetRepository;
import com.portfolio.platform.model.link.FavoriteMappingSet;

/**
 * Deletes a mapping set here and, when it has reached it, on the server.
 */
public class DeleteMappingSetUseCase extends UseCase<DeleteMappingSetUseCase.RequestValues, UseCase.ResponseValues, UseCase.UseCaseError> {
    public static class RequestValues implements UseCase.RequestValues {
        public final FavoriteMappingSet mappingSet;

        public RequestValues(FavoriteMappingSet mappingSet) {
            this.mappingSet = mappingSet;
        }
    }

    private final MappingSetRepository repository;

    public DeleteMappingSetUseCase(MappingSetRepository repository) {
        this.repository = repository;
    }

    @Override
    public void executeUseCase(RequestValues request) {
        repository.deleteMappingSet(request.mappingSet, new MappingSetDataSource.DeleteMappingSetCallback() {
            @Override
            public void onSuccess() {
                getUseCaseCallback().onSuccess(null);
            }

            @Override
            public void onFail() {
                // The failure carries no cause, so listeners cannot tell why the delete failed.
                getUseCaseCallback().onError(null);
            }
        });
    }
}
