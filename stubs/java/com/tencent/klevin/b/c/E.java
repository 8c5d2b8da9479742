package com.tencent.klevin.b.c;

import okhttp3.MediaType;

/** Stand-in for the shaded HTTP client's media type: wraps OkHttp's MediaType. */
public final class E {
    final MediaType a;

    private E(MediaType a) {
        this.a = a;
    }

    public static E b(String mime) {
        return new E(MediaType.get(mime));
    }
}
