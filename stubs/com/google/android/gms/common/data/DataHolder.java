package com.google.android.gms.common.data;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Play services' DataHolder (the served one fails the JVM's verifier under
 * Robolectric): rows of named columns, with the status code and metadata of the call that
 * returned them.
 */
public final class DataHolder {
    public final List<String> columns;
    public final Object[][] rows;
    public final int statusCode;
    public final Bundle metadata;

    public DataHolder(String[] columns, Object[][] rows, int statusCode, Bundle metadata) {
        this.columns = Arrays.asList(columns);
        this.rows = rows;
        this.statusCode = statusCode;
        this.metadata = metadata;
    }

    public int getCount() {
        return rows.length;
    }

    public boolean hasColumn(String column) {
        return columns.contains(column);
    }

    public boolean hasNull(String column, int row) {
        return value(column, row) == null;
    }

    public float getFloat(String column, int row) {
        return ((Number) value(column, row)).floatValue();
    }

    public String getString(String column, int row) {
        return (String) value(column, row);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Bundle getMetadata() {
        return metadata;
    }

    private Object value(String column, int row) {
        int index = columns.indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("No such column: " + column);
        }
        return rows[row][index];
    }
}
