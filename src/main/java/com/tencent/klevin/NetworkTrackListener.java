/*
 * Reports each stage of an OkHttp call to KlevinManager.trackNetwork as a short text event: start,
 * response headers with the status code, end, or failure.
 */
package com.tencent.klevin;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

class NetworkTrackListener extends EventListener {
    private final KlevinManager km;

    NetworkTrackListener(KlevinManager km) {
        this.km = km;
    }

    @Override
    public void callStart(Call call) {
        km.trackNetwork(call, "callStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        km.trackNetwork(call, "responseHeadersEnd code=" + response.code());
    }

    @Override
    public void callEnd(Call call) {
        km.trackNetwork(call, "callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        // The exception's toString supplies the failure detail, such as its class and message.
        km.trackNetwork(call, "callFailed " + ioe);
    }
}
