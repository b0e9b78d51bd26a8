package com.google.android.gms.common.data;

/**
 * Stand-in for Play services' data buffer (the served one stands on the DataHolder that fails the
 * JVM's verifier under Robolectric): items read from the rows of a DataHolder.
 */
public abstract class AbstractDataBuffer<T> {
    public final DataHolder mDataHolder;

    public AbstractDataBuffer(DataHolder dataHolder) {
        this.mDataHolder = dataHolder;
    }

    public abstract T get(int position);

    public int getCount() {
        return mDataHolder == null ? 0 : mDataHolder.getCount();
    }
}
