package com.zeus.core.impl.base.net;

public interface RequestCallback extends Callback<String> {
}
