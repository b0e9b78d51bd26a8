/*
 * Keeps pinned objects in a one-table SQLite database through SQLiteOpenHelper, each stored as its
 * class name plus its JSON text. insert writes a row and hands the new row id back to the object.
 * findByClassName reads the rows of one class name in id order, and delete removes a row by that
 * same id.
 */
package com.solrerio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.portfolio.platform.model.PinObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pinned objects, in the app's SQLite database.
 */
public class PinObjectDao extends SQLiteOpenHelper {
    private static final String TABLE = "pin_object";

    public PinObjectDao(Context context) {
        // Schema version 1. onUpgrade below makes no changes for any version step.
        super(context, "pin_objects.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, class_name TEXT NOT NULL, json_data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(PinObject pinObject) {
        ContentValues values = new ContentValues();
        values.put("class_name", pinObject.getClassName());
        values.put("json_data", pinObject.getJsonData());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value becomes the object's id.
        pinObject.setId(getWritableDatabase().insert(TABLE, null, values));
    }

    public List<PinObject> findByClassName(String className) {
        List<PinObject> pinObjects = new ArrayList<>();
        // Only id and json_data are read, so column 0 is the id and column 1 the JSON, while the
        // class name comes from the argument. Rows come back ordered by id, which under
        // AUTOINCREMENT is their insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "json_data"}, "class_name = ?", new String[]{className}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                pinObjects.add(new PinObject(cursor.getLong(0), className, cursor.getString(1)));
            }
        } finally {
            // Closed in finally so the cursor is released even when building an object throws.
            cursor.close();
        }
        return pinObjects;
    }

    public void delete(PinObject pinObject) {
        // Matches on the id alone; an id with no row deletes nothing.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(pinObject.getId())});
    }
}
