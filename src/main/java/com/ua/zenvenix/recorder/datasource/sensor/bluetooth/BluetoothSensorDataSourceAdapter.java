/*
 * Serves the BluetoothSensorDataSource type in Gson by delegating to the context under other
 * types: reads produce a DefaultResourceModel, and writes go through the class the object actually
 * has.
 */
package com.ua.zenvenix.recorder.datasource.sensor.bluetooth;

import com.solrerio.BluetoothSensorDataSource;
import com.solrerio.DefaultResourceModel;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BluetoothSensorDataSourceAdapter implements JsonDeserializer<BluetoothSensorDataSource>, JsonSerializer<BluetoothSensorDataSource> {
    @Override
    public BluetoothSensorDataSource deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // typeOfT is not consulted; the context always targets DefaultResourceModel.
        return context.deserialize(json, DefaultResourceModel.class);
    }

    @Override
    public JsonElement serialize(BluetoothSensorDataSource src, Type typeOfSrc, JsonSerializationContext context) {
        // Serializing under src's own class keeps Gson from calling this method again.
        return context.serialize(src, src.getClass());
    }
}
