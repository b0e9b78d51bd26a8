package com.solrerio;

import android.os.Bundle;

/**
 * Stand-in for the SDK's reader of a service's answer bundle: the value under its key.
 */
public final class BundleParser {
    public final String key;

    public BundleParser(String key) {
        this.key = key;
    }

    public static Object parseBundle(BundleParser parser, Bundle bundle) {
        return bundle.get(parser.key);
    }
}
