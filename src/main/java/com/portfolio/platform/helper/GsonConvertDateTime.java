package com.portfolio.platform.helper;

import com.solrerio.GsonDeserializer;
import com.solrerio.JsonDeserializer;
import com.solrerio.JsonNode;
import com.solrerio.JsonPrimitive;
import com.solrerio.JsonSerializationContext;
import com.solrerio.JsonSerializer;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

public class GsonConvertDateTime implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {
    public static final DateTimeFormatter FORMATTER = ISODateTimeFormat.dateTime();

    @Override
    public DateTime deserialize(final JsonNode json, final Type typeOfT, final GsonDeserializer context) throws JsonParseException {
        final String dateString = json.getAsString();
        return (dateString.length() == 0) ? null : GsonConvertDateTime.FORMATTER.parseDateTime(dateString);
    }

    @Override
    public JsonNode serialize(final DateTime dt, final Type typeOfSrc, final JsonSerializationContext context) {
        String dateString = "";
        if (dt != null) {
            dateString = GsonConvertDateTime.FORMATTER.print(dt);
        }
        return new JsonPrimitive(dateString);
    }
}
