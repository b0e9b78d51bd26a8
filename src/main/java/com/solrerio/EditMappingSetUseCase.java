package com.solrerio;

import com.portfolio.platform.model.link.FavoriteMappingSet;

/**
 * Sets a mapping set's mappings on the watch; its answer comes while the use case listens.
 */
public class EditMappingSetUseCase extends SetLinkMappingUseCase<FavoriteMappingSet, UseCase.ResponseValues> {
    public void startListening() {
        registerReceiver();
    }

    public void stopListening() {
        unregisterReceiver();
    }

    @Override
    public void executeUseCase(FavoriteMappingSet mappingSet) {
        send(mappingSet.getMappingList().get(0).getDeviceId(), mappingSet.getMappingList());
    }
}
