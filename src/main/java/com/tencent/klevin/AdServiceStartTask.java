/*
 * When run, asks the shared AdServiceManager instance to refresh.
 */
package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.service.AdServiceManager;

class AdServiceStartTask implements Runnable {
    AdServiceStartTask(KlevinManager km, Context context) {
    }

    @Override
    public void run() {
        AdServiceManager.getInstance().refresh();
    }
}
