package com.solrerio;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play services' result that ParcelResultCreator builds: a value, a list of items and
 * a text, with defaults for a value and a list that the parcel lacks.
 */
public final class ParcelResult {
    public static final ParcelableValue DEFAULT_VALUE = new ParcelableValue(null);
    public static final List<ParcelableItem2> DEFAULT_LIST = Collections.emptyList();

    public final ParcelableValue value;
    public final List<ParcelableItem2> items;
    public final String text;

    public ParcelResult(ParcelableValue value, List<ParcelableItem2> items, String text) {
        this.value = value;
        this.items = items;
        this.text = text;
    }
}
