/*
 * Asks the mapping set repository for a serial's active set and answers from the repository's
 * callback, not on return. A set becomes a success response; null becomes an error with no
 * details.
 */
package com.solrerio;

import com.portfolio.platform.data.source.MappingSetDataSource;
import com.portfolio.platform.model.link.FavoriteMappingSet;

/**
 * The device's active mapping set; an error when it has none.
 */
public class GetMappingSetUseCase extends UseCase<GetMappingSetUseCase.MappingSetRequest, GetMappingSetUseCase.MappingSetResponse, UseCase.UseCaseError> {
    public static class MappingSetRequest implements UseCase.RequestValues {
        public final String serial;

        public MappingSetRequest(String serial) {
            this.serial = serial;
        }
    }

    public static class MappingSetResponse implements UseCase.ResponseValues {
        private final FavoriteMappingSet mappingSet;

        public MappingSetResponse(FavoriteMappingSet mappingSet) {
            this.mappingSet = mappingSet;
        }

        public FavoriteMappingSet getMappingSet() {
            return mappingSet;
        }
    }

    @Override
    public void executeUseCase(MappingSetRequest request) {
        // executeUseCase can return before the result is known. onDone decides between success and
        // error whenever the repository calls it, on whichever thread the repository uses.
        AppComponent.getInstance().getMappingSetRepository().getActiveMappingSet(request.serial, new MappingSetDataSource.GetActiveMappingSetCallback() {
            @Override
            public void onDone(FavoriteMappingSet activeMappingSet) {
                if (activeMappingSet == null) {
                    getUseCaseCallback().onError(null);
                } else {
                    getUseCaseCallback().onSuccess(new MappingSetResponse(activeMappingSet));
                }
            }
        });
    }
}
