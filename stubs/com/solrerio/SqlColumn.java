package com.solrerio;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Stand-in for the SDK's column of a SQLite table: its index in a query, its name, its type, and
 * how its values are read from a cursor and written to content values.
 */
public abstract class SqlColumn<T> {
    public final int columnIndex;
    public final String columnName;

    public SqlColumn(int columnIndex, String columnName) {
        this.columnIndex = columnIndex;
        this.columnName = columnName;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public String getColumnName() {
        return columnName;
    }

    public abstract T readValue(Cursor cursor);

    public abstract void writeValue(T value, ContentValues contentValues);

    public abstract String getTypeDefinition();
}
