/*
 * Stores visited and bookmarked URLs in a SQLite database with two tables of the same shape, each
 * row keyed by an autoincrement _id. One shared instance, built on the application context, comes
 * from getInstance. The public add and get methods only pick the table and delegate to addItem and
 * getItems, so both tables follow the same rules. Adding the same URL twice stores two rows.
 */
package com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.controller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.daldelin.hdvideodownloader.xvideodownloader.videoplayer.statusdownloader.model.URLItem;

import java.util.ArrayList;

/**
 * Keeps the history and the bookmarks, one row per URL in each table, in insertion order.
 */
public class HisBookHelper extends SQLiteOpenHelper {
    private static final String TABLE_HISTORY = "history";
    private static final String TABLE_BOOKMARKS = "bookmarks";
    private static final String COLUMN_URL = "url";

    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static HisBookHelper instance;

    private HisBookHelper(Context context) {
        super(context, "his_book.db", null, 1);
    }

    public static synchronized HisBookHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so an activity passed in is
            // not held after it is destroyed.
            instance = new HisBookHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT gives each insert a higher _id than any earlier one, which getItems sorts
        // by.
        db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_URL + " TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_BOOKMARKS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_URL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHistory(URLItem item) {
        addItem(TABLE_HISTORY, item);
    }

    public void addBookmark(URLItem item) {
        addItem(TABLE_BOOKMARKS, item);
    }

    public ArrayList<URLItem> getHistory() {
        return getItems(TABLE_HISTORY);
    }

    public ArrayList<URLItem> getBookmarks() {
        return getItems(TABLE_BOOKMARKS);
    }

    public void deleteAllHistory() {
        // The null where clause removes every history row; the bookmarks table is untouched.
        getWritableDatabase().delete(TABLE_HISTORY, null, null);
    }

    private void addItem(String table, URLItem item) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_URL, item.getUrl());
        getWritableDatabase().insert(table, null, values);
    }

    // Oldest first: the screens reverse the list.
    private ArrayList<URLItem> getItems(String table) {
        ArrayList<URLItem> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading throws. Sorting by ascending _id
        // returns inserts A then B as [A, B].
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{COLUMN_URL}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                list.add(new URLItem(cursor.getString(0)));
            }
        }
        return list;
    }
}
