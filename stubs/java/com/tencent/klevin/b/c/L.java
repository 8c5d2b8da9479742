package com.tencent.klevin.b.c;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for the shaded HTTP client's request: wraps OkHttp's Request. When the system property
 * klevin.server is set (e.g. http://127.0.0.1:8080) every request goes to that scheme, host and port.
 */
public final class L {
    final Request a;

    L(Request a) {
        this.a = a;
    }

    public HttpUrl g() {
        return a.url();
    }

    public static class a {
        private final Request.Builder b = new Request.Builder();

        public a b(String url) {
            HttpUrl u = HttpUrl.get(url);
            String server = System.getProperty("klevin.server");
            if (server != null) {
                HttpUrl s = HttpUrl.get(server);
                u = u.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build();
            }
            b.url(u);
            return this;
        }

        public a a(N body) {
            b.post(body.a);
            return this;
        }

        public L a() {
            return new L(b.build());
        }
    }
}
