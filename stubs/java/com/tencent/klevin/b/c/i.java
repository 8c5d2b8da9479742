package com.tencent.klevin.b.c;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** Stand-in for the shaded HTTP client's call: wraps OkHttp's Call. */
public final class i {
    private final Call a;

    public i(Call a) {
        this.a = a;
    }

    public void a(Callback callback) {
        a.enqueue(callback);
    }

    public L l() {
        return new L(a.request());
    }

    public Response execute() throws IOException {
        return a.execute();
    }

    public void cancel() {
        a.cancel();
    }
}
