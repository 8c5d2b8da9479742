/*
 * Sends one auth/report request with no body; the reply is not used.
 */
package com.zeus.core.impl.module.service.report;

import com.zeus.core.impl.internal.http.HttpRequester;

public class AuthReporter {

    public static void report() {
        HttpRequester.requestServer("auth/report", null);
    }
}
