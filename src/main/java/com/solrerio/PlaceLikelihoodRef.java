/*
 * Reads one row of a Places DataHolder as a place with its likelihood. freeze builds a
 * FrozenPlaceLikelihood from the frozen PlaceEntity and this row's likelihood.
 */
package com.solrerio;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.location.places.internal.PlaceEntity;

public final class PlaceLikelihoodRef extends PlacesDataBufferRef implements PlaceLikelihoodItem {
    public PlaceLikelihoodRef(DataHolder dataHolder, int i) {
        super(dataHolder, i);
    }

    @Override
    public final Object freeze() {
        PlaceEntity placeEntity = (PlaceEntity) getPlaceRef().freeze();
        float likelihood = getLikelihood();
        Preconditions.checkNotNull(placeEntity);
        PlaceEntity placeEntity2 = placeEntity;
        return new FrozenPlaceLikelihood(placeEntity2, likelihood);
    }

    public final float getLikelihood() {
        // Passes -1.0 as the fallback value to getFloat for the "place_likelihood" column.
        return getFloat("place_likelihood", -1.0f);
    }

    public final PlaceItem getPlaceRef() {
        return new PlaceRowRef(this.dataHolder, this.dataRow);
    }
}
