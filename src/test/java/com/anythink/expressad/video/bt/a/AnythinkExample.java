/*
 * Initializes a shared component with the application context. It then builds a c for unit
 * "banner" whose callback prints the ad and counts down a latch, and passes one b twice and
 * another b once. After waiting, it reads ad_record back in id order.
 */
package com.anythink.expressad.video.bt.a;

import static java.util.concurrent.TimeUnit.SECONDS;

import android.database.Cursor;

import com.anythink.expressad.foundation.c.f;
import com.anythink.expressad.foundation.d.b;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Records three shows (one ad twice, another once) and prints the store and the listener's calls. */
@RunWith(RobolectricTestRunner.class)
public class AnythinkExample {
    @Test
    public void run() throws Exception {
        com.anythink.expressad.foundation.b.a.b().a(RuntimeEnvironment.getApplication());
        // Three countdowns match the three a calls.
        CountDownLatch done = new CountDownLatch(3);
        c views = new c("banner", (unitId, ad) -> {
            System.out.println("listener: unit " + unitId + " got ad " + ad.aX() + " (" + ad.as() + ")");
            done.countDown();
        });
        b first = new b("banner", "ad-1", 1, "Sale");
        // The same b goes in twice, so its stored count can be compared with the single show of
        // ad-2.
        views.a(first);
        views.a(first);
        views.a(new b("banner", "ad-2", 2, "New game"));
        // await waits at most five seconds and its result is not checked, so the rows are printed
        // even if some callbacks never came.
        done.await(5, SECONDS);
        // try-with-resources closes the cursor once every row is printed.
        try (Cursor c = f.a(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT id, title, count, time FROM ad_record ORDER BY id", null)) {
            while (c.moveToNext()) {
                System.out.println("stored: " + c.getString(0) + " '" + c.getString(1) + "' shown "
                        + c.getInt(2) + "x, first at " + c.getLong(3));
            }
        }
    }
}
