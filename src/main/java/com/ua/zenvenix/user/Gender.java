/*
 * Defines two genders plus a nested Gson adapter that writes each as "M" or "F" and reads either
 * letter back in upper or lower case.
 */
package com.ua.zenvenix.user;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public enum Gender {
    FEMALE,
    MALE;

    public static class GenderAdapter implements JsonDeserializer<Gender>, JsonSerializer<Gender> {

        @Override
        public Gender deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A number reads as its text, so it matches nothing and yields null.
            String value = json.getAsString();

            // Matching is exact, so "Male" or " m" also fall through to null.
            if(value.equals("M") || value.equals("m")) {
                return MALE;
            }
            else if(value.equals("F") || value.equals("f")) {
                return FEMALE;
            }

            return null;
        }

        @Override
        public JsonElement serialize(Gender src, Type typeOfSrc, JsonSerializationContext context) {
            switch(src) {
                case MALE:
                    return new JsonPrimitive("M");
                case FEMALE:
                    return new JsonPrimitive("F");
            }
            // With both constants handled above, a non-null src never gets here; Java still
            // requires a return.
            return null;
        }
    }
}
