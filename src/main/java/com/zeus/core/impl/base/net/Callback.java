package com.zeus.core.impl.base.net;

public interface Callback<T> {
    void onSuccess(T t);

    void onFailed(int code, String msg);
}
