package com.solrerio;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for the Places SDK's row reference base: one row of a DataHolder, read by column.
 */
public abstract class PlacesDataBufferRef {
    public final DataHolder dataHolder;
    public final int dataRow;

    public PlacesDataBufferRef(DataHolder dataHolder, int dataRow) {
        this.dataHolder = dataHolder;
        this.dataRow = dataRow;
    }

    /** The column's value in this row, or the fallback when the column is missing or empty. */
    public final float getFloat(String column, float fallback) {
        return dataHolder.hasColumn(column) && !dataHolder.hasNull(column, dataRow) ? dataHolder.getFloat(column, dataRow) : fallback;
    }

    public final String getString(String column, String fallback) {
        return dataHolder.hasColumn(column) && !dataHolder.hasNull(column, dataRow) ? dataHolder.getString(column, dataRow) : fallback;
    }
}
