/*
 * Single shared registry that passes each package's download state to every registered listener,
 * in registration order.
 */
package com.tencent.klevin.download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadStateManager {
    private static final DownloadStateManager INSTANCE = new DownloadStateManager();
    /**
     * Copy-on-write lets listeners register or unregister during notifyState: each loop walks a
     * snapshot, so a change takes effect from the next notification.
     */
    private final List<DownloadStateListener> observers = new CopyOnWriteArrayList<>();

    public static DownloadStateManager getInstance() {
        return INSTANCE;
    }

    public void registerObserver(DownloadStateListener l) {
        if (!observers.contains(l)) {
            observers.add(l);
        }
    }

    public void unregisterObserver(DownloadStateListener l) {
        observers.remove(l);
    }

    public void notifyState(String pkgName, DownloadState state, int progress) {
        for (DownloadStateListener l : observers) {
            l.onStateChanged(pkgName, state, progress);
        }
    }
}
