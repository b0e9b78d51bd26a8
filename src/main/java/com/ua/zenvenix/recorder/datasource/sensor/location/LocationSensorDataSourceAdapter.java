package com.ua.zenvenix.recorder.datasource.sensor.location;

import com.solrerio.DefaultLocationSensorDataSource;
import com.solrerio.GsonDeserializer;
import com.solrerio.JsonDeserializer;
import com.solrerio.JsonNode;
import com.solrerio.JsonSerializationContext;
import com.solrerio.JsonSerializer;
import com.solrerio.LocationSensorDataSource;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads into DefaultLocationSensorDataSource, since an interface type cannot be instantiated by
 * reflection.
 */
public class LocationSensorDataSourceAdapter implements JsonDeserializer<LocationSensorDataSource>, JsonSerializer<LocationSensorDataSource>{

    @Override
    public LocationSensorDataSource deserialize(JsonNode json, Type typeOfT, GsonDeserializer context) throws JsonParseException {
        return context.deserialize(json, DefaultLocationSensorDataSource.class);
    }

    @Override
    public JsonNode serialize(LocationSensorDataSource src, Type typeOfSrc, JsonSerializationContext context) {
        // The runtime class is used so the implementation's fields appear in the output.
        return context.serialize(src, src.getClass());
    }
}
