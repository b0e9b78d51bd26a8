/*
 * Parses a JSON response stream with Gson into a NamedItemTransfer and converts that into a
 * NamedItem. The stream is wrapped but not closed here, so the caller still owns it.
 */
package com.solrerio;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.ua.zenvenix.UaException;

import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamResponseParser implements Parser<NamedItem> {
    public Gson parser;

    public StreamResponseParser(Gson gsonHelper) {
        this.parser = gsonHelper;
    }

    @Override
    public NamedItem parse(InputStream inputStream) throws UaException {
        return NamedItemTransfer.toNamedItem((NamedItemTransfer) this.parser.fromJson(new JsonReader(new InputStreamReader(inputStream)), NamedItemTransfer.class));
    }
}
