package com.portfolio.platform.helper;

import com.solrerio.GsonDeserializer;
import com.solrerio.JsonDeserializer;
import com.solrerio.JsonNode;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GsonConverterShortDateTime implements JsonDeserializer<DateTime> {
    public static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd");

    @Override
    public DateTime deserialize(final JsonNode json, final Type typeOfT, final GsonDeserializer context) throws JsonParseException {
        final String dateString = json.getAsString();
        return (dateString.length() == 0) ? null : GsonConverterShortDateTime.FORMATTER.parseDateTime(dateString);
    }
}
