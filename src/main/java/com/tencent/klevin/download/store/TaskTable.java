/*
 * Defines the task table's schema from one enum. Each column's name is its constant in lower case,
 * its position is its ordinal, and create joins them into one CREATE TABLE IF NOT EXISTS
 * statement.
 */
package com.tencent.klevin.download.store;

import android.database.sqlite.SQLiteDatabase;

public class TaskTable {
    public static final String TABLE_NAME = "download_task";

    // Rows are read by position, so the table's columns are exactly these, in this order.
    public enum Column {
        /**
         * Constants given no type become TEXT, and TASK_ID is the primary key. Inserting a
         * constant anywhere but at the end shifts the index of every later column.
         */
        TASK_ID("INTEGER PRIMARY KEY"), URL, FILE_NAME, FOLDER_PATH, COOKIE, REFERER, PKG_NAME, BUSINESS_ID, DOWNLOAD_PRIORITY("INTEGER"),
        FILE_MD5, NETWORK_POLICY("INTEGER"), EXTRA, FILE_SIZE("INTEGER"), RETRY_URL, TYPE("INTEGER"), STATUS("INTEGER"),
        DOWNLOAD_SIZE("INTEGER"), PROGRESS("INTEGER"), PAUSE_REASON("INTEGER"), ERROR_CODE("INTEGER"), ERROR_MSG, CREATE_TIME("INTEGER"),
        DONE_TIME("INTEGER"), REMOTE_FILE_SIZE("INTEGER"), REMOTE_MD5, E_TAG, UNIQUE_ID, TEMP_FILE_NAME, DETECT_RESULT("INTEGER"),
        REAL_PATH, RUN_PATH, STAGE("INTEGER"), IS_POST("INTEGER"), POST_DATA, SUMMARY, HOST, EXT_MAP;

        public final String columnName = name().toLowerCase();
        public final int index = ordinal();
        final String sqlType;

        Column() {
            this("TEXT");
        }

        Column(String sqlType) {
            this.sqlType = sqlType;
        }
    }

    static void create(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (");
        for (Column c : Column.values()) {
            // Index 0 gets no separator, so the statement begins "task_id INTEGER PRIMARY KEY, url
            // TEXT, file_name TEXT". An existing table is left as it is, so this call never adds
            // new columns to it.
            sb.append(c.index == 0 ? "" : ", ").append(c.columnName).append(' ').append(c.sqlType);
        }
        db.execSQL(sb.append(')').toString());
    }
}
