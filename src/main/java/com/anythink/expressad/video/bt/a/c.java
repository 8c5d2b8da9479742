package com.anythink.expressad.video.bt.a;

import com.anythink.expressad.foundation.d.b;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's view-operation class: registers a listener under a unit id, records a
 * shown ad off the caller's thread and hands the ad to the listener of its unit id.
 */
public class c {
    public interface a {
        void a(String unitId, b ad);
    }

    /**
     * Shared by all instances; a later registration for the same unit id replaces its listener.
     */
    private static final Map<String, a> d = new ConcurrentHashMap<>();
    /**
     * A single worker thread, so tasks run one at a time in the order they are submitted.
     */
    private static final ExecutorService e = Executors.newSingleThreadExecutor();

    public c(String unitId, a listener) {
        d.put(unitId, listener);
    }

    public void a(b ad) {
        e.execute(new CClosure2(this, ad));
    }

    static void access$3800(String unitId, b ad) {
        a l = d.get(unitId);
        if (l != null) {
            l.a(unitId, ad);
        }
    }
}
