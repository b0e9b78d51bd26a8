/*
 * Maps a Long column between a Cursor and ContentValues and declares it in SQL as an
 * auto-incrementing, non-null integer primary key. Reads go by the column index and writes go by
 * the column name.
 */
package com.solrerio;

import android.content.ContentValues;
import android.database.Cursor;

public class AutoIncrementLongColumn extends SqlColumn<Long> {
    public AutoIncrementLongColumn(int i, String name) {
        super(i, name);
    }

    @Override
    public Long readValue(Cursor cursor) {
        return CursorValues.getLong(getColumnIndex(), cursor);
    }

    @Override
    public void writeValue(Long l, ContentValues contentValues) {
        CursorValues.put(contentValues, getColumnName(), l);
    }

    @Override
    public String getTypeDefinition() {
        return "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL";
    }
}
