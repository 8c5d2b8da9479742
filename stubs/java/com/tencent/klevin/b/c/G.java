package com.tencent.klevin.b.c;

import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

/** Stand-in for the shaded HTTP client: wraps an OkHttpClient. */
public final class G {
    final OkHttpClient a;

    G(OkHttpClient a) {
        this.a = a;
    }

    public static class a {
        private final OkHttpClient.Builder b = new OkHttpClient.Builder();

        public a a(long t, TimeUnit unit) {
            b.connectTimeout(t, unit);
            return this;
        }

        public a b(long t, TimeUnit unit) {
            b.readTimeout(t, unit);
            return this;
        }

        public a c(long t, TimeUnit unit) {
            b.writeTimeout(t, unit);
            return this;
        }

        public a a(boolean retry) {
            b.retryOnConnectionFailure(retry);
            return this;
        }

        public a a(EventListener listener) {
            b.eventListener(listener);
            return this;
        }

        public G a() {
            return new G(b.build());
        }
    }
}
