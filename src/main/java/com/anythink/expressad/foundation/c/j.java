/*
 * Runs the ad_record queries on one helper f: a looks up whether an id is stored, the record
 * overload inserts a row, and b raises a row's count by one. a(f) keeps a single instance,
 * replaces it when a different helper is passed, and gives null for a null helper.
 */
package com.anythink.expressad.foundation.c;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Reads and writes the ad records in the store.
 */
public class j {
    private static j a;
    private final f b;

    private j(f helper) {
        b = helper;
    }

    public static synchronized j a(f helper) {
        if (helper == null) {
            return null;
        }
        if (a == null || a.b != helper) {
            a = new j(helper);
        }
        return a;
    }

    public boolean a(String id) {
        // try-with-resources closes the cursor; any matching row means the id is present.
        try (Cursor c = b.getReadableDatabase().rawQuery("SELECT 1 FROM ad_record WHERE id = ?", new String[]{id})) {
            return c.moveToFirst();
        }
    }

    public long a(com.anythink.expressad.foundation.d.j record) {
        ContentValues v = new ContentValues();
        // In the record, field c holds the type and b the title, as its setters assign them.
        v.put("id", record.a);
        v.put("type", record.c);
        v.put("title", record.b);
        v.put("count", record.d);
        v.put("time", record.e);
        // insert returns the new row id, or -1 when the row is not written, for example on a
        // duplicate id.
        return b.getWritableDatabase().insert("ad_record", null, v);
    }

    public void b(String id) {
        // An id with no row updates nothing.
        b.getWritableDatabase().execSQL("UPDATE ad_record SET count = count + 1 WHERE id = ?", new Object[]{id});
    }
}
