package com.tencent.tgpa.lite;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/** Stand-in for the TGPA lite SDK: calls back on the main thread with a device id made from the app id and package. */
public class TGPAManager {
    public interface Callback {
        void onResult(String oaid);
    }

    public static void init(String appId, Context context, final Callback callback) {
        final String id = UUID.nameUUIDFromBytes((appId + context.getPackageName()).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(id);
            }
        });
    }
}
