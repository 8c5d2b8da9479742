package com.tencent.klevin;

import android.content.Context;

// Starts the crash-report SDK through reflection, as it is only present in some apps.
class BuglyInitRunnable implements Runnable {
    private final KlevinManager km;

    BuglyInitRunnable(KlevinManager km) {
        this.km = km;
    }

    @Override
    public void run() {
        try {
            // The method is static, so invoke gets null as its target; any failure, including a
            // missing class, is only printed.
            Class.forName("com.tencent.bugly.crashreport.CrashReport").getMethod("initCrashReport", Context.class).invoke(null, km.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
