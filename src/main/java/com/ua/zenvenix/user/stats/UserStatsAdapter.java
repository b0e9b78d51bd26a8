/*
 * Maps UserStats for Gson: reading deserializes the JSON as an EmbeddedResource, and writing
 * serializes the value under its own runtime class, both through the context.
 */
package com.ua.zenvenix.user.stats;

import com.solrerio.EmbeddedResource;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.solrerio.UserStats;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Adapter for processing user stats objects during serialization
 */
public class UserStatsAdapter implements JsonSerializer<UserStats>, JsonDeserializer<UserStats> {
    @Override
    public UserStats deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // EmbeddedResource is requested no matter which typeOfT Gson passes in.
        return context.deserialize(json, EmbeddedResource.class);
    }

    @Override
    public JsonElement serialize(UserStats src, Type typeOfSrc, JsonSerializationContext context) {
        // getClass() rather than typeOfSrc keeps the call from looping into this adapter.
        return context.serialize(src, src.getClass());
    }
}
