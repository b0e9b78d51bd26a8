package com.solrerio;

/**
 * Immutable holder whose payload is checked non-null at construction.
 */
public final class PayloadHolder {

    public final ObjectWrapper payload;

    public PayloadHolder(ObjectWrapper parcelablePayload) {
        this.payload = (ObjectWrapper) Checks.checkNotNull(parcelablePayload);
    }

    public final ObjectWrapper getPayload() {
        return this.payload;
    }
}
