package com.solrerio;

import com.ua.zenvenix.UaException;

import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamResponseParser implements Parser<NamedItem> {
    public GsonHelper parser;

    public StreamResponseParser(GsonHelper gsonHelper) {
        this.parser = gsonHelper;
    }

    @Override
    public NamedItem parse(InputStream inputStream) throws UaException {
        // Parses the whole stream into a NamedItemTransfer before converting it. The reader uses
        // the platform default charset and is not closed here.
        return NamedItemTransfer.toNamedItem((NamedItemTransfer) this.parser.fromJson(new g81(new InputStreamReader(inputStream)), NamedItemTransfer.class));
    }
}
