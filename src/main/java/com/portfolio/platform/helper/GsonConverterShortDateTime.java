/*
 * A Gson deserializer for date-only strings: an empty string becomes null, and any other value
 * must match yyyy-MM-dd or Joda throws IllegalArgumentException. The result is the start of that
 * day in the default time zone.
 */
package com.portfolio.platform.helper;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GsonConverterShortDateTime implements JsonDeserializer<DateTime> {
    public static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd");

    @Override
    public DateTime deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        final String dateString = json.getAsString();
        return (dateString.length() == 0) ? null : GsonConverterShortDateTime.FORMATTER.parseDateTime(dateString);
    }
}
