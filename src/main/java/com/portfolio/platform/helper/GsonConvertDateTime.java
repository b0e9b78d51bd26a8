/*
 * A Gson adapter that reads and writes Joda DateTime values as full ISO 8601 strings, using an
 * empty string for a missing date in both directions.
 */
package com.portfolio.platform.helper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class GsonConvertDateTime implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {
    /**
     * ISODateTimeFormat.dateTime() prints the date, the time with milliseconds and the zone
     * offset, and parsing expects that same shape.
     */
    public static final DateTimeFormatter FORMATTER = ISODateTimeFormat.dateTime();

    @Override
    public DateTime deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final String dateString = json.getAsString();
        // Text that is not empty but does not match the format makes Joda throw
        // IllegalArgumentException out of this method.
        return (dateString.length() == 0) ? null : GsonConvertDateTime.FORMATTER.parseDateTime(dateString);
    }

    @Override
    public JsonElement serialize(final DateTime dt, final Type typeOfSrc, final JsonSerializationContext context) {
        String dateString = "";
        if (dt != null) {
            dateString = GsonConvertDateTime.FORMATTER.print(dt);
        }
        return new JsonPrimitive(dateString);
    }
}
