package com.ua.zenvenix.user.stats;

import com.solrerio.DefaultStats;
import com.solrerio.GsonDeserializer;
import com.solrerio.JsonDeserializer;
import com.solrerio.JsonNode;
import com.solrerio.JsonSerializationContext;
import com.solrerio.JsonSerializer;
import com.solrerio.Stats;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Adapter for processing stats objects during serialization
 */
public class StatsAdapter implements JsonSerializer<Stats>, JsonDeserializer<Stats> {
    @Override
    public Stats deserialize(JsonNode json, Type typeOfT, GsonDeserializer context) throws JsonParseException {
        // Reads into DefaultStats, since the Stats interface has no constructor to call.
        return context.deserialize(json, DefaultStats.class);
    }

    @Override
    public JsonNode serialize(Stats src, Type typeOfSrc, JsonSerializationContext context) {
        // Serializing by runtime class keeps the implementation's own fields.
        return context.serialize(src, src.getClass());
    }
}
