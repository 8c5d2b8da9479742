/*
 * Creates, if it is absent, a table of string key/value extras per task id.
 */
package com.tencent.klevin.download.store;

import android.database.sqlite.SQLiteDatabase;

public class ExtraTable {
    static void create(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS download_extra (task_id INTEGER, extra_key TEXT, extra_value TEXT)");
    }
}
