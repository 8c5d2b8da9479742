package com.tencent.klevin;

import com.tencent.klevin.adcore.model.ErrorCode;
import com.tencent.klevin.b.c.i;
import com.tencent.klevin.listener.AdLoadListener;

class AdLoadTimeoutRunnable implements Runnable {
    private final i call;
    private final AdLoadListener<?> listener;

    AdLoadTimeoutRunnable(KlevinManager km, i call, AdLoadListener<?> listener) {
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
