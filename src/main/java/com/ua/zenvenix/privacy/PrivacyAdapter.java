/*
 * Converts Privacy values to and from a bare JSON number for Gson: writing emits the id of the
 * value's level, and reading passes that number to PrivacyLevels.fromId.
 */
package com.ua.zenvenix.privacy;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.solrerio.PrivacyLevels;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Adapter for processing privacy objects during serialization
 */
public class PrivacyAdapter implements JsonSerializer<Privacy>, JsonDeserializer<Privacy> {

    @Override
    public Privacy deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        if(json.isJsonPrimitive()) {
            // intValue drops any fraction, so 2.9 looks up id 2.
            return PrivacyLevels.fromId(json.getAsJsonPrimitive().getAsNumber().intValue());
        }

        // Objects and arrays are not read; they yield null instead of an exception.
        return null;
    }

    @Override
    public JsonElement serialize(Privacy src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getLevel().id);
    }
}
