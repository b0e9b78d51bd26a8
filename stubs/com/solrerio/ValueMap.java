package com.solrerio;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's map of named values, whose keys KeySetIterator walks.
 */
public final class ValueMap {
    public final Map<String, Object> map = new HashMap<>();

    public static Map<String, Object> getMap(ValueMap owner) {
        return owner.map;
    }

    public KeySetIterator keys() {
        return new KeySetIterator(this);
    }
}
