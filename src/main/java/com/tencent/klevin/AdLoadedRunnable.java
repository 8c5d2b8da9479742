/*
 * When run, passes the loaded data to the listener and does nothing for a null listener. The
 * unchecked cast lets one class serve listeners of any data type.
 */
package com.tencent.klevin;

import com.tencent.klevin.listener.AdLoadListener;

class AdLoadedRunnable implements Runnable {
    private final AdLoadListener<?> listener;
    private final Object data;

    AdLoadedRunnable(AdLoadListener<?> listener, Object data) {
        this.listener = listener;
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (listener != null) {
            ((AdLoadListener<Object>) listener).onAdLoaded(data);
        }
    }
}
