package com.tencent.klevin.b.c;

import okhttp3.RequestBody;

/** Stand-in for the shaded HTTP client's request body: wraps OkHttp's RequestBody. */
public final class N {
    final RequestBody a;

    private N(RequestBody a) {
        this.a = a;
    }

    public static N a(E type, byte[] content) {
        return new N(RequestBody.create(content, type.a));
    }
}
