package com.ua.zenvenix.recorder.datasource.derived;

import com.solrerio.DefaultDerivedDataSourceConfiguration;
import com.solrerio.DerivedDataSourceConfiguration;
import com.solrerio.GsonDeserializer;
import com.solrerio.JsonDeserializer;
import com.solrerio.JsonNode;
import com.solrerio.JsonSerializationContext;
import com.solrerio.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads every configuration as DefaultDerivedDataSourceConfiguration and writes whichever
 * implementation is passed in.
 */
public class DerivedDataSourceConfigurationAdapter implements JsonDeserializer<DerivedDataSourceConfiguration>, JsonSerializer<DerivedDataSourceConfiguration> {
    @Override
    public DerivedDataSourceConfiguration deserialize(JsonNode json, Type typeOfT, GsonDeserializer context) throws JsonParseException {
        return context.deserialize(json, DefaultDerivedDataSourceConfiguration.class);
    }

    @Override
    public JsonNode serialize(DerivedDataSourceConfiguration src, Type typeOfSrc, JsonSerializationContext context) {
        // The runtime class is used so the implementation's own fields are written, not only the
        // declared type's.
        return context.serialize(src, src.getClass());
    }
}
