/*
 * Bridges Gson and ParcelableItem: reading builds a DefaultParcelableItem from the JSON, and
 * writing hands the item to the context under its actual class.
 */
package com.ua.zenvenix.suggestedfriends;

import com.solrerio.DefaultParcelableItem;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.solrerio.ParcelableItem;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Custom adapter for processing DefaultParcelableItem during serialization
 */
public class SuggestedFriendsAdapter implements JsonDeserializer<ParcelableItem>, JsonSerializer<ParcelableItem> {

    @Override
    public ParcelableItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The declared type ParcelableItem is never requested here, so the context cannot dispatch
        // back to this adapter.
        return context.deserialize(json, DefaultParcelableItem.class);
    }

    @Override
    public JsonElement serialize(ParcelableItem src, Type typeOfSrc, JsonSerializationContext context) {
        // The runtime class does the same for writing.
        return context.serialize(src, src.getClass());
    }
}
