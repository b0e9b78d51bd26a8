/*
 * A Google Play services data buffer of Place rows that also serves as an API Result. Its status
 * comes from the DataHolder's status code through StatusHelper, and get(i) returns a PlaceRowRef
 * over row i of the inherited mDataHolder.
 */
package com.solrerio;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataHolder;

public class PlaceBuffer extends AbstractDataBuffer<Place> implements Result {
    public final Status status;

    public PlaceBuffer(DataHolder dataHolder) {
        super(dataHolder);
        this.status = StatusHelper.toStatus(dataHolder.getStatusCode());
        if (dataHolder != null && dataHolder.getMetadata() != null) {
            dataHolder.getMetadata().getString("com.google.android.gms.location.places.PlaceBuffer.ATTRIBUTIONS_EXTRA_KEY");
        }
    }

    @Override
    public Status getStatus() {
        return this.status;
    }


    @Override
    public Place get(int i) {
        return new PlaceRowRef(mDataHolder, i);
    }
}
