package com.solrerio;

import com.evlaria.frameworks.buttonservice.model.Mapping;
import com.google.gson.Gson;

import java.util.List;

/**
 * The active mappings of a device as the preferences keep them: JSON, each with the device's serial.
 */
public final class MappingConverter {
    private MappingConverter() {
    }

    public static String toActiveMappings(String serial, List<Mapping> mappings) {
        for (Mapping mapping : mappings) {
            mapping.setDeviceId(serial);
        }
        return new Gson().toJson(mappings);
    }
}
