/*
 * Contract for turning a Gson JsonElement into an object of the requested Type.
 */
package com.solrerio;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public interface GsonDeserializer {
    public <T> T deserialize(JsonElement jsonNode, Type type) throws JsonParseException;
}
