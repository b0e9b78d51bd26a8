package com.solrerio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.portfolio.platform.PortfolioApp;

/**
 * The app's downloaded texts, which override the packaged strings of the same name: one SQLite
 * table of names and texts. StringCache keeps what it reads.
 */
public class StringStore extends SQLiteOpenHelper {
    private static StringStore instance;

    private StringStore(Context context) {
        super(context, "strings.db", null, 1);
    }

    public static synchronized StringStore getInstance() {
        if (instance == null) {
            instance = new StringStore(PortfolioApp.getInstance());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE strings (name TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The downloaded text of this name, or null. */
    public static String query(String name) {
        try (Cursor cursor = getInstance().getReadableDatabase().rawQuery("SELECT value FROM strings WHERE name = ?", new String[]{name})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
