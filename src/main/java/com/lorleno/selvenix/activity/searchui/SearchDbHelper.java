/*
 * SQLite helper for the search history database, version 1.
 */
package com.lorleno.selvenix.activity.searchui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search history: table records(id, name, time).
 */
public class SearchDbHelper extends SQLiteOpenHelper {

    public SearchDbHelper(Context context) {
        super(context, "search_history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. The time is kept as text, and ids are
        // assigned by SQLite.
        db.execSQL("create table records(id integer primary key autoincrement, name text, time text)");
    }

    /**
     * Does nothing, so raising the version number leaves the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
