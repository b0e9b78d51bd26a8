package com.solrerio;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.location.places.internal.PlaceEntity;

/**
 * Stand-in for the Places SDK's place row, one place of a buffer: freezes its row's "place_id" and "place_name".
 */
public final class PlaceRowRef extends PlacesDataBufferRef implements Place {
    public PlaceRowRef(DataHolder dataHolder, int dataRow) {
        super(dataHolder, dataRow);
    }

    @Override
    public Object freeze() {
        return new PlaceEntity(getString("place_id", null), getString("place_name", null));
    }
}
