package com.solrerio;

import android.graphics.Typeface;

/**
 * The app's typeface for drawn text (the initials of a profile picture).
 */
public final class TypefaceHelper {
    private TypefaceHelper() {
    }

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }
}
