/*
 * Singleton that forwards refresh calls to a single listener, but only after init has given it a
 * context and start has then run.
 */
package com.tencent.klevin.service;

import android.content.Context;

public class AdServiceManager {
    public interface Listener {
        void onRefresh();
    }

    private static final AdServiceManager INSTANCE = new AdServiceManager();
    private Context context;
    private boolean started;
    private Listener listener;

    public static AdServiceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        // Counts as started only when init already supplied a non-null context; calling start
        // before init leaves refresh a no-op until start is called again.
        started = context != null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void refresh() {
        if (started && listener != null) {
            listener.onRefresh();
        }
    }
}
