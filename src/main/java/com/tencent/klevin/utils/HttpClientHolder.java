package com.tencent.klevin.utils;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the SDK's shared HTTP client. When the system property klevin.server is set (e.g.
 * http://127.0.0.1:8080) every request goes to that scheme, host and port.
 */
public final class HttpClientHolder {
    public static OkHttpClient client;

    public static Call newCall(Request request) {
        String server = System.getProperty("klevin.server");
        if (server != null) {
            // HttpUrl.get throws on a malformed value, so a bad property makes every request fail.
            HttpUrl s = HttpUrl.get(server);
            request = request.newBuilder()
                    .url(request.url().newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build())
                    .build();
        }
        // client must be assigned before the first call.
        return client.newCall(request);
    }
}
