package com.ua.zenvenix.sleep;

import com.solrerio.DefaultSleepMetric;
import com.solrerio.GsonDeserializer;
import com.solrerio.JsonDeserializer;
import com.solrerio.JsonNode;
import com.solrerio.JsonSerializationContext;
import com.solrerio.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Adaptor for SleepMetric
 */
public class SleepMetricAdapter implements JsonSerializer<SleepMetric>, JsonDeserializer<SleepMetric> {
    @Override
    public DefaultSleepMetric deserialize(JsonNode json, Type typeOfT, GsonDeserializer context) throws JsonParseException {
        // Returns the concrete DefaultSleepMetric, because the SleepMetric interface cannot be
        // instantiated directly.
        return context.deserialize(json, DefaultSleepMetric.class);
    }

    @Override
    public JsonNode serialize(SleepMetric src, Type typeOfSrc, JsonSerializationContext context) {
        // Serializes by runtime class, so each implementation keeps its own fields.
        return context.serialize(src, src.getClass());
    }
}
