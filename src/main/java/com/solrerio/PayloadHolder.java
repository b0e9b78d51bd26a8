/*
 * Holds an IObjectWrapper payload that the constructor checks for null through Preconditions;
 * getPayload returns the stored reference.
 */
package com.solrerio;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class PayloadHolder {

    public final IObjectWrapper payload;

    public PayloadHolder(IObjectWrapper parcelablePayload) {
        this.payload = Preconditions.checkNotNull(parcelablePayload);
    }

    public final IObjectWrapper getPayload() {
        return this.payload;
    }
}
