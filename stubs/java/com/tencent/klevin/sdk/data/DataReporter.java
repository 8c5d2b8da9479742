package com.tencent.klevin.sdk.data;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ad SDK's data-report backend: logs each report. */
public class DataReporter {
    private static final DataReporter INSTANCE = new DataReporter();
    private Context context;

    public static DataReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void report() {
        Log.i("DataReporter", "report " + (context == null ? "" : context.getPackageName()));
    }
}
