package com.ua.zenvenix.privacy;

import com.solrerio.GsonDeserializer;
import com.solrerio.JsonDeserializer;
import com.solrerio.JsonNode;
import com.solrerio.JsonPrimitive;
import com.solrerio.JsonSerializationContext;
import com.solrerio.JsonSerializer;
import com.solrerio.PrivacyLevels;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Adapter for processing privacy objects during serialization
 */
public class PrivacyAdapter implements JsonSerializer<Privacy>, JsonDeserializer<Privacy> {

    /**
     * A missing value yields null rather than any default privacy level.
     */
    @Override
    public Privacy deserialize(JsonNode json, Type typeOfT, GsonDeserializer context) throws JsonParseException {

        if(json.isPresent()) {
            // The numeric id is narrowed with intValue before lookup, so only the integer part
            // takes part in matching.
            return PrivacyLevels.fromId(json.getValue().getAsNumber().intValue());
        }

        return null;
    }

    @Override
    public JsonNode serialize(Privacy src, Type typeOfSrc, JsonSerializationContext context) {
        // Writes the bare numeric id, the same form deserialize reads.
        return new JsonPrimitive(src.getLevel().id);
    }
}
