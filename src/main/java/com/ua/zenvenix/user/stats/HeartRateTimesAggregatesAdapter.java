package com.ua.zenvenix.user.stats;

import com.solrerio.DefaultHeartRateTimesAggregates;
import com.solrerio.GsonDeserializer;
import com.solrerio.HeartRateTimesAggregates;
import com.solrerio.JsonDeserializer;
import com.solrerio.JsonNode;
import com.solrerio.JsonSerializationContext;
import com.solrerio.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Maps the HeartRateTimesAggregates interface to DefaultHeartRateTimesAggregates when reading, and
 * writes whichever implementation is passed in.
 */
public class HeartRateTimesAggregatesAdapter implements JsonSerializer<HeartRateTimesAggregates>, JsonDeserializer<HeartRateTimesAggregates> {
    @Override
    public HeartRateTimesAggregates deserialize(JsonNode json, Type typeOfT, GsonDeserializer context) throws JsonParseException {
        return  context.deserialize(json, DefaultHeartRateTimesAggregates.class);
    }

    @Override
    public JsonNode serialize(HeartRateTimesAggregates src, Type typeOfSrc, JsonSerializationContext context) {
        // The runtime class is used so concrete fields are not dropped.
        return context.serialize(src, src.getClass());
    }
}
