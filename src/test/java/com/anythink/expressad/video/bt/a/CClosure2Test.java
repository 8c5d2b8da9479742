/*
 * Tests c against the ad_record table and its callback. Repeated a calls on one b are expected to
 * leave a single row with a growing count, while a new b adds its own row. A c for another unit
 * must hand its own unit id and ad to its own callback, even without a context. An exception
 * thrown while a CClosure2 runs must be logged under OperateViews rather than propagate. Callbacks
 * arrive on a queue, and every poll waits at most five seconds.
 */
package com.anythink.expressad.video.bt.a;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.database.Cursor;

import com.anythink.expressad.foundation.c.f;
import com.anythink.expressad.foundation.d.b;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CClosure2Test {
    /**
     * Each callback adds its unit id and ad here. A BlockingQueue lets the test thread wait on
     * callbacks that may come from another thread.
     */
    private final BlockingQueue<Object[]> got = new LinkedBlockingQueue<>();
    /**
     * JUnit creates a new test instance per method, so each test gets a fresh queue and c.
     */
    private final c views = new c("u1", (unitId, ad) -> got.add(new Object[]{unitId, ad}));

    /**
     * Joins id, type, title and count per row, each row followed by a space. For example, id t1,
     * type 2, title A and count 1 give "t12A1 ".
     */
    private String rows() {
        StringBuilder s = new StringBuilder();
        try (Cursor c = f.a(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT id, type, title, count FROM ad_record ORDER BY id", null)) {
            while (c.moveToNext()) {
                s.append(c.getString(0)).append(c.getInt(1)).append(c.getString(2)).append(c.getInt(3)).append(' ');
            }
        }
        return s.toString();
    }

    @Test
    public void recordsEachShow() throws Exception {
        com.anythink.expressad.foundation.b.a.b().a(RuntimeEnvironment.getApplication());
        // t is taken before the first show, so the stored time can be bounded between t and now.
        long t = System.currentTimeMillis();
        b ad = new b("u1", "t1", 2, "A");
        views.a(ad);
        // poll returns null on timeout, so a missing callback ends in a NullPointerException here
        // rather than a failed assertion.
        assertSame(ad, got.poll(5, SECONDS)[1]);
        assertEquals("t12A1 ", rows());
        try (Cursor c = f.a(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT time FROM ad_record", null)) {
            assertTrue(c.moveToFirst() && c.getLong(0) >= t && c.getLong(0) <= System.currentTimeMillis());
        }
        // The second show of the same ad should raise t1's count to 2 instead of adding a row.
        views.a(ad);
        views.a(new b("u1", "t2", 1, "B"));
        // Waiting for both callbacks before rows() means the table is read only after both shows
        // were handed on.
        assertNotNull(got.poll(5, SECONDS));
        assertNotNull(got.poll(5, SECONDS));
        assertEquals("t12A2 t21B1 ", rows());
    }

    @Test
    public void handsOnUnderUnitIdWithoutContext() throws Exception {
        // Initialized with null, so this case runs with no context.
        com.anythink.expressad.foundation.b.a.b().a(null);
        BlockingQueue<Object[]> other = new LinkedBlockingQueue<>();
        c views2 = new c("u2", (unitId, ad) -> other.add(new Object[]{unitId, ad}));
        b ad = new b("u2", "t3", 1, "C");
        views2.a(ad);
        Object[] r = other.poll(5, SECONDS);
        assertEquals("u2", r[0]);
        assertSame(ad, r[1]);
        // got belongs to the u1 c, so it must stay empty: only the u2 callback may be reached.
        assertTrue(got.isEmpty());
    }

    @Test
    public void throwIsLoggedNotThrown() {
        com.anythink.expressad.foundation.b.a.b().a(null);
        new c("u3", (unitId, ad) -> { throw new IllegalStateException("boom"); });
        // run is called on the test thread. Any exception escaping it would fail the test, so
        // passing proves it was caught.
        new CClosure2(views, new b("u3", "t4", 1, "D")).run();
        // The first OperateViews entry must carry the exception's message and the exception
        // itself.
        ShadowLog.LogItem l = ShadowLog.getLogsForTag("OperateViews").get(0);
        assertEquals("boom", l.msg);
        assertTrue(l.throwable instanceof IllegalStateException);
    }
}
