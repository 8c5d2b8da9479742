/*
 * Ends an ad request that took too long. It cancels the OkHttp call, which makes the response
 * callback stop, and then gives the listener, if there is one, the request-timeout error.
 */
package com.tencent.klevin;

import com.tencent.klevin.adcore.model.ErrorCode;
import com.tencent.klevin.listener.AdLoadListener;

import okhttp3.Call;

class AdLoadTimeoutRunnable implements Runnable {
    private final Call call;
    private final AdLoadListener<?> listener;

    AdLoadTimeoutRunnable(KlevinManager km, Call call, AdLoadListener<?> listener) {
        this.call = call;
        this.listener = listener;
    }

    @Override
    public void run() {
        call.cancel();
        if (listener != null) {
            listener.onAdLoadError(ErrorCode.AD_REQUEST_TIMEOUT.code, ErrorCode.AD_REQUEST_TIMEOUT.message);
        }
    }
}
