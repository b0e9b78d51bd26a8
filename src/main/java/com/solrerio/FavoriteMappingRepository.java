package com.solrerio;

import com.evlaria.frameworks.buttonservice.enums.MFDeviceFamily;
import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.portfolio.platform.model.DeviceModel;
import com.portfolio.platform.model.link.FavoriteMappingSet;

import java.util.List;

/**
 * The mapping sets and mappings kept on the phone by device family, and the user's devices
 * (FavoriteMappingSetProvider keeps them).
 */
public interface FavoriteMappingRepository {
    List<FavoriteMappingSet> getFavoriteMappingSets(MFDeviceFamily family);

    List<FavoriteMappingSet> getFavoriteMappingSetsByType(MFDeviceFamily family, FavoriteMappingSet.MappingSetType type);

    void saveFavoriteMappingSet(FavoriteMappingSet mappingSet);

    void clearFavoriteMappingSets(MFDeviceFamily family);

    List<Mapping> getMappings(MFDeviceFamily family);

    void clearMappings(MFDeviceFamily family);

    List<DeviceModel> getAllDevices();
}
