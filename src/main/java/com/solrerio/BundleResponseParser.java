package com.solrerio;

import android.os.Bundle;

import java.io.IOException;

public final class BundleResponseParser implements ResponseParser {
    public final BundleParser bundleParser;

    public BundleResponseParser(BundleParser bundleParser) {
        this.bundleParser = bundleParser;
    }

    @Override
    public final Object parse(ParserInput response) throws Exception {
        // The result is cast to Bundle, so any other result type throws ClassCastException.
        return BundleParser.parseBundle(this.bundleParser, (Bundle) response.getResult(IOException.class));
    }
}
