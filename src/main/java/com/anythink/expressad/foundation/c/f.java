/*
 * Opens the SQLite file "anythink_ads.db" at schema version 1 through one shared helper. onCreate
 * makes the ad_record table with a text id as primary key, and onUpgrade leaves any existing data
 * as it is.
 */
package com.anythink.expressad.foundation.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store: one table of shown ad records.
 */
public class f extends SQLiteOpenHelper {
    private static f a;
    private final Context b;

    private f(Context context) {
        super(context, "anythink_ads.db", null, 1);
        b = context;
    }

    /**
     * Returns null for a null Context. It is synchronized, so two threads cannot each build a
     * helper.
     */
    public static synchronized f a(Context context) {
        if (context == null) {
            return null;
        }
        // One helper for the application Context the holder currently gives
        if (a == null || a.b != context.getApplicationContext()) {
            a = new f(context.getApplicationContext());
        }
        return a;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ad_record (id TEXT PRIMARY KEY, type INTEGER, title TEXT, count INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
