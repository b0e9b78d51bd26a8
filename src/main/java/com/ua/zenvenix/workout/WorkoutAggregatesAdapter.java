package com.ua.zenvenix.workout;

import com.solrerio.DefaultWorkoutAggregates;
import com.solrerio.GsonDeserializer;
import com.solrerio.JsonDeserializer;
import com.solrerio.JsonNode;
import com.solrerio.JsonSerializationContext;
import com.solrerio.JsonSerializer;
import com.solrerio.WorkoutAggregates;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads into DefaultWorkoutAggregates and writes whichever WorkoutAggregates implementation is
 * passed in.
 */
public class WorkoutAggregatesAdapter implements JsonDeserializer<WorkoutAggregates>, JsonSerializer<WorkoutAggregates> {

    @Override
    public WorkoutAggregates deserialize(JsonNode json, Type typeOfT, GsonDeserializer context) throws JsonParseException {
        return context.deserialize(json, DefaultWorkoutAggregates.class);
    }

    @Override
    public JsonNode serialize(WorkoutAggregates src, Type typeOfSrc, JsonSerializationContext context) {
        // Passing src.getClass() writes concrete fields, not only the declared type's.
        return context.serialize(src, src.getClass());
    }
}
