/*
 * Callback for SDK initialization, receiving either success or an error code and message.
 */
package com.tencent.klevin.listener;

public interface InitializationListener {
    void onSuccess();

    void onError(int code, String msg);
}
