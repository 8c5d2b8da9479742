/*
 * Shared event sink that only writes each event's code and message to the debug log under the
 * ZeusEventManager tag.
 */
package com.zeus.core.impl;

import com.zeus.log.api.LogUtils;

public class ZeusEventManager {
    private static final ZeusEventManager sInstance = new ZeusEventManager();

    public static ZeusEventManager getInstance() {
        return sInstance;
    }

    public void onEvent(int code, String msg) {
        LogUtils.d("ZeusEventManager", "[event] code=" + code + ",msg=" + msg);
    }
}
