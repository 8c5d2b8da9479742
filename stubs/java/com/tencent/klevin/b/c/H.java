package com.tencent.klevin.b.c;

/** Stand-in for the shaded HTTP client's holder of the shared client. */
public final class H {
    public static G a;

    public static i a(L request) {
        return new i(a.a.newCall(request.a));
    }
}
