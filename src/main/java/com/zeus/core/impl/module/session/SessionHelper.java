/*
 * Called after a successful auth, it sends a session/start request with no body and does not use
 * the reply.
 */
package com.zeus.core.impl.module.session;

import com.zeus.core.impl.internal.http.HttpRequester;

public class SessionHelper {

    public static void onAuthSuccess() {
        HttpRequester.requestServer("session/start", null);
    }
}
