package com.google.android.gms.location.places.internal;

/**
 * Stand-in for the Places SDK's frozen place (not served): a place by its id and name.
 */
public final class PlaceEntity {
    public final String id;
    public final String name;

    public PlaceEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
