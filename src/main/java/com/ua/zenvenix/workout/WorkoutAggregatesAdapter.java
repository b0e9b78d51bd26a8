/*
 * Adapts WorkoutAggregates to Gson by delegating each direction to the context under a different
 * type: DefaultWorkoutAggregates for reading, the value's own class for writing.
 */
package com.ua.zenvenix.workout;

import com.solrerio.DefaultWorkoutAggregates;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.solrerio.WorkoutAggregates;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class WorkoutAggregatesAdapter implements JsonDeserializer<WorkoutAggregates>, JsonSerializer<WorkoutAggregates> {

    @Override
    public WorkoutAggregates deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // typeOfT plays no part in choosing the target.
        return context.deserialize(json, DefaultWorkoutAggregates.class);
    }

    @Override
    public JsonElement serialize(WorkoutAggregates src, Type typeOfSrc, JsonSerializationContext context) {
        // Serializing as WorkoutAggregates here would call this method again wherever it is
        // registered for that type.
        return context.serialize(src, src.getClass());
    }
}
