/*
 * Creates both tables when a database is first opened; each has an autoincrement id, a name and a
 * title, and history adds a time text column that ContentShellActivity fills with the day.
 */
package com.ixlerix.browser.temp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The browser's database: visited pages (history) and saved pages (book_mark).
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table history(id integer primary key autoincrement, name text, title text, time text)");
        db.execSQL("create table book_mark(id integer primary key autoincrement, name text, title text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
