/*
 * Routes Gson reads of SleepMetric to DefaultSleepMetric and writes SleepMetric values through
 * their runtime class.
 */
package com.ua.zenvenix.sleep;

import com.solrerio.DefaultSleepMetric;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Adaptor for SleepMetric
 */
public class SleepMetricAdapter implements JsonSerializer<SleepMetric>, JsonDeserializer<SleepMetric> {
    /**
     * The covariant DefaultSleepMetric return type still satisfies JsonDeserializer<SleepMetric>
     * and spares direct callers a cast.
     */
    @Override
    public DefaultSleepMetric deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return context.deserialize(json, DefaultSleepMetric.class);
    }

    @Override
    public JsonElement serialize(SleepMetric src, Type typeOfSrc, JsonSerializationContext context) {
        // Serializing by getClass writes the value as its concrete class.
        return context.serialize(src, src.getClass());
    }
}
