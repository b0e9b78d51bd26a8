package com.solrerio;

import com.google.android.gms.location.places.internal.PlaceEntity;

/**
 * Stand-in for the Places SDK's frozen place likelihood: a place and how likely the device is there.
 */
public final class FrozenPlaceLikelihood {
    public final PlaceEntity place;
    public final float likelihood;

    public FrozenPlaceLikelihood(PlaceEntity place, float likelihood) {
        this.place = place;
        this.likelihood = likelihood;
    }
}
