package com.solrerio;

import android.content.Context;

import android.util.Pair;
import android.util.TypedValue;

public final class DimensionUtils {
    /** Centimetres as whole feet and the inches left over, rounded to the nearest inch. */
    public static Pair<Integer, Integer> toFeetAndInches(int centimeters) {
        int inches = Math.round(centimeters / 2.54f);
        return new Pair<>(inches / 12, inches % 12);
    }

    /** A dimension resource that holds a plain float. */
    public static float getFloat(Context context, int dimenRes) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(dimenRes, value, true);
        return value.getFloat();
    }

    public static FitnessClient createFitnessClient(Context context, FitnessClient.FitnessConnectionListener listener) {
        return new FitnessClient(context, listener);
    }
}
