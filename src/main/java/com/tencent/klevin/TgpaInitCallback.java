package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.listener.InitializationListener;
import com.tencent.klevin.utils.SpUtils;
import com.tencent.tgpa.lite.TGPAManager;

// Keeps the OAID that TGPA hands over and starts the data services; init already told its listener.
class TgpaInitCallback implements TGPAManager.Callback {
    private final KlevinManager km;
    private final Context context;

    TgpaInitCallback(KlevinManager km, Context context, InitializationListener listener) {
        this.km = km;
        this.context = context;
    }

    @Override
    public void onResult(String oaid) {
        // A null OAID is stored as an empty string, and the key is written before services resume.
        SpUtils.putString(context, "OAID", oaid == null ? "" : oaid);
        km.resumeServices(context);
    }
}
