/*
 * Describes one table read: the table, columns, selection, sort order, a row filter and the
 * mapping from a row to an item.
 */
package com.tencent.klevin.download.store;

import android.database.Cursor;

public interface Query<R> {
    String orderBy();

    boolean accept(Cursor cursor);

    String[] columns();

    String getTable();

    String getSelection();

    String[] getSelectionArgs();

    R toItem(Cursor cursor);
}
