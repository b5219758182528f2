/*
 * Stores favourite links in one SQLite table, which is created on first open at version 1. Adding,
 * deleting and listing each open the database on demand through the helper.
 */
package com.cydelix.water.live.wallpaper.animation.amazing.water_data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the favourite wallpaper links, one row per link.
 */
public class Water_DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "water_favourites.db";
    private static final String TABLE_FAVOURITE = "favourite";
    private static final String KEY_LINK = "link";

    public Water_DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The link column has no unique constraint, so adding the same link twice gives two rows.
        db.execSQL("CREATE TABLE " + TABLE_FAVOURITE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_LINK + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addRecord(String link) {
        ContentValues values = new ContentValues();
        values.put(KEY_LINK, link);
        getWritableDatabase().insert(TABLE_FAVOURITE, null, values);
    }

    public void deleteRecord(String link) {
        // Removes every row whose link matches, so duplicates all go at once.
        getWritableDatabase().delete(TABLE_FAVOURITE, KEY_LINK + " = ?", new String[]{link});
    }

    public ArrayList<String> getAllRecords() {
        ArrayList<String> links = new ArrayList<>();
        // Ordering by the autoincrement id returns links oldest first. The projection holds only
        // the link, hence column 0, and the try block closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(TABLE_FAVOURITE, new String[]{KEY_LINK}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                links.add(cursor.getString(0));
            }
        }
        return links;
    }
}
