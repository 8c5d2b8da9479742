/*
 * Runnable that stores an ad in a record keyed by its aX() value, using a store obtained through
 * j, and then passes the ad and its O() value to a static method of c. Any Throwable is logged
 * under "OperateViews" rather than rethrown.
 */
package com.anythink.expressad.video.bt.a;

import com.anythink.expressad.foundation.c.f;
import com.anythink.expressad.foundation.c.j;
import com.anythink.expressad.foundation.g.n;

final class CClosure2 implements Runnable {
    final c outer;
    final com.anythink.expressad.foundation.d.b ad;

    CClosure2(c outer, com.anythink.expressad.foundation.d.b ad) {
        this.outer = outer;
        this.ad = ad;
    }

    @Override
    public final void run() {
        try {
            // If this returns null, the store step is skipped, but the call into c at the end
            // still runs.
            j dao = j.a(f.a(com.anythink.expressad.foundation.b.a.b().d()));
            if (dao != null) {
                // Insert a new record when none exists yet, otherwise update the existing one
                if (!dao.a(this.ad.aX())) {
                    com.anythink.expressad.foundation.d.j record = new com.anythink.expressad.foundation.d.j();
                    record.a(this.ad.aX());
                    record.a(this.ad.ar());
                    record.b(this.ad.as());
                    record.f();
                    // A new record gets 1 through c() and the current time in milliseconds before
                    // it is inserted.
                    record.c(1);
                    record.a(System.currentTimeMillis());
                    dao.a(record);
                } else {
                    dao.b(this.ad.aX());
                }
            }
            c.access$3800(this.ad.O(), this.ad);
        } catch (Throwable e) {
            n.b("OperateViews", e.getMessage(), e);
        }
    }
}
