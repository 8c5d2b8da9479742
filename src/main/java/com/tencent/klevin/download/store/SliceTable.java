package com.tencent.klevin.download.store;

import android.database.sqlite.SQLiteDatabase;

public class SliceTable {
    public static final String TABLE_NAME = "download_slice";

    // Rows are read by position, so the table's columns are exactly these, in this order.
    public enum Column {
        TASK_ID, SLICE_INDEX, RANGE_LEFT, RANGE_RIGHT;

        public final String columnName = name().toLowerCase();
        public final int index = ordinal();
    }

    static void create(SQLiteDatabase db) {
        // This column list is written by hand and must stay in step with Column; IF NOT EXISTS
        // leaves an older table unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (task_id INTEGER, slice_index INTEGER, range_left INTEGER, range_right INTEGER)");
    }
}
