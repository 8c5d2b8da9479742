/*
 * Runs KlevinManager's APK cache cleanup on whichever thread executes it.
 */
package com.tencent.klevin;

class CleanupRunnable implements Runnable {
    private final KlevinManager km;

    CleanupRunnable(KlevinManager km) {
        this.km = km;
    }

    @Override
    public void run() {
        km.cleanApkCache();
    }
}
