/*
 * Sends a device's list of link mappings to the watch and reports which were taken and which
 * failed, or else an error code.
 */
package com.portfolio.platform.data.source;

import com.evlaria.frameworks.buttonservice.model.Mapping;

import java.util.List;

/**
 * Where a device's link mappings are set.
 */
public interface MappingsDataSource {
    interface SetMappingsCallback {
        void onSetMappingsSuccess(List<Mapping> successMappings, List<Mapping> failedMappings);

        void onSetMappingsError(int errorCode);
    }

    void setMappings(String deviceId, List<Mapping> mappings, SetMappingsCallback callback);
}
