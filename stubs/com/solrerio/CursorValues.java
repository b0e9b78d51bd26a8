package com.solrerio;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Stand-in for the SDK's cursor and content-value helpers; null stays null.
 */
public final class CursorValues {
    public static Long getLong(int columnIndex, Cursor cursor) {
        return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
    }

    public static void put(ContentValues contentValues, String columnName, Long value) {
        contentValues.put(columnName, value);
    }
}
