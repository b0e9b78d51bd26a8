package com.evlaria.ble.obfuscated;

/**
 * Encodes log text before it is uploaded. No encoding is configured here: null leaves the text as
 * it is.
 */
public class ContentEncoder {
    public static String encode(String text) {
        return null;
    }
}
