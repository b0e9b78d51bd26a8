package com.solrerio;

/**
 * String helpers that take what they are given.
 */
public final class StringHelper {
    private StringHelper() {
    }

    /** The part from start to end, cut to the string's length; "" for null. */
    public static String substring(String text, int start, int end) {
        if (text == null || start >= text.length()) {
            return "";
        }
        return text.substring(start, Math.min(end, text.length()));
    }
}
