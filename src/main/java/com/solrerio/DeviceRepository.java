/*
 * Keeps each device as one row keyed by its serial, with the whole DeviceModel stored as Gson
 * JSON; reads parse that JSON back into models. Saving a device whose serial is already stored
 * replaces the old row, so the table holds at most one record per serial.
 */
package com.solrerio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.portfolio.platform.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's devices as the app keeps them: one SQLite row a device, its record as JSON.
 */
public class DeviceRepository extends SQLiteOpenHelper {
    public DeviceRepository(Context context) {
        // Opens the file "devices.db" at schema version 1; onCreate builds the table the first
        // time the database is opened.
        super(context, "devices.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE devices (serial TEXT PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DeviceModel getDeviceBySerial(String serial) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM devices WHERE serial = ?", new String[]{serial})) {
            // Reads only the first matching row and returns null when there is none. The
            // try-with-resources closes the cursor before the method returns.
            return cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), DeviceModel.class) : null;
        }
    }

    public List<DeviceModel> getAllDevices() {
        List<DeviceModel> devices = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM devices", null)) {
            while (cursor.moveToNext()) {
                // Rows come back in whatever order SQLite returns them; an empty table gives an
                // empty list.
                devices.add(new Gson().fromJson(cursor.getString(0), DeviceModel.class));
            }
        }
        return devices;
    }

    public void removeDevice(String serial) {
        getWritableDatabase().delete("devices", "serial = ?", new String[]{serial});
    }

    public void saveDevice(DeviceModel device) {
        ContentValues values = new ContentValues();
        // The key is the device id, so saving a device with the id of a stored one overwrites that
        // row.
        values.put("serial", device.getDeviceId());
        values.put("json", new Gson().toJson(device));
        // On a key clash, CONFLICT_REPLACE deletes the old row and inserts the new one.
        getWritableDatabase().insertWithOnConflict("devices", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
