/*
 * Lets Gson handle values declared as DerivedDataSourceConfiguration by passing each call back to
 * the context with another type: reads build a DefaultDerivedDataSourceConfiguration, and writes
 * use the value's actual class.
 */
package com.ua.zenvenix.recorder.datasource.derived;

import com.solrerio.DefaultDerivedDataSourceConfiguration;
import com.solrerio.DerivedDataSourceConfiguration;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class DerivedDataSourceConfigurationAdapter implements JsonDeserializer<DerivedDataSourceConfiguration>, JsonSerializer<DerivedDataSourceConfiguration> {
    @Override
    public DerivedDataSourceConfiguration deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Where this adapter is registered for typeOfT, asking for typeOfT would route straight
        // back into it.
        return context.deserialize(json, DefaultDerivedDataSourceConfiguration.class);
    }

    @Override
    public JsonElement serialize(DerivedDataSourceConfiguration src, Type typeOfSrc, JsonSerializationContext context) {
        // The runtime class likewise avoids that loop on the way out.
        return context.serialize(src, src.getClass());
    }
}
