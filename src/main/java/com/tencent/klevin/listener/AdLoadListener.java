/*
 * Callback for an ad load, receiving either the loaded ad or an error code and message.
 */
package com.tencent.klevin.listener;

public interface AdLoadListener<T> {
    void onAdLoaded(T ad);

    void onAdLoadError(int code, String msg);
}
