/*
 * Singleton that redeems a CD key through one "cdkey/use" server request and reports a String
 * result to the listener. The key comes either from code or from an input dialog.
 */
package com.zeus.cdkey.api;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.internal.http.HttpRequester;
import com.zeus.core.impl.ui.dialog.InputDialog;

public class ZeusCdkey {
    private static final ZeusCdkey sInstance = new ZeusCdkey();

    public static ZeusCdkey getInstance() {
        return sInstance;
    }

    public void useCdKey(String cdKey, OnUseCdKeyListener listener) {
        // extraInfo is null in this form.
        useCdKey(cdKey, null, listener);
    }

    public void useCdKey(String cdKey, String extraInfo, OnUseCdKeyListener listener) {
        // Null or empty keys fail at once with code -1 and make no request.
        if (TextUtils.isEmpty(cdKey)) {
            listener.onFailed(-1, "cd key is empty");
            return;
        }
        HttpRequester.requestServer("cdkey/use", new JSONObject().fluentPut("cdKey", cdKey).fluentPut("extraInfo", extraInfo),
                String.class, listener);
    }

    public void showCdKeyCenter(Activity activity, final OnUseCdKeyListener listener) {
        // Redeems the first value the dialog hands back.
        InputDialog.show(activity, "CD key", values -> useCdKey(values[0], listener), "CD key");
    }
}
