/*
 * Gives Gson a way to read and write LocationSensorDataSource: deserialize targets
 * DefaultLocationSensorDataSource, and serialize defers to the runtime class of the value.
 */
package com.ua.zenvenix.recorder.datasource.sensor.location;

import com.solrerio.DefaultLocationSensorDataSource;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.solrerio.LocationSensorDataSource;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LocationSensorDataSourceAdapter implements JsonDeserializer<LocationSensorDataSource>, JsonSerializer<LocationSensorDataSource>{

    @Override
    public LocationSensorDataSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Requesting typeOfT instead would make the context pick this adapter again, if it is
        // registered for that type, and recurse.
        return context.deserialize(json, DefaultLocationSensorDataSource.class);
    }

    @Override
    public JsonElement serialize(LocationSensorDataSource src, Type typeOfSrc, JsonSerializationContext context) {
        // src.getClass() breaks the same loop when writing.
        return context.serialize(src, src.getClass());
    }
}
