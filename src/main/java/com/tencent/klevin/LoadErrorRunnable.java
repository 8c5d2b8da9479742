/*
 * Delivers a load failure to an ad load listener as a Runnable, so the onAdLoadError call can be
 * posted to another thread.
 */
package com.tencent.klevin;

import com.tencent.klevin.listener.AdLoadListener;

class LoadErrorRunnable implements Runnable {
    private final AdLoadListener<?> listener;
    private final int errorCode;
    private final String errorMsg;

    LoadErrorRunnable(KlevinManager km, AdLoadListener<?> listener, int errorCode, String errorMsg) {
        this.listener = listener;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        // A null listener makes the run do nothing.
        if (listener != null) {
            listener.onAdLoadError(errorCode, errorMsg);
        }
    }
}
