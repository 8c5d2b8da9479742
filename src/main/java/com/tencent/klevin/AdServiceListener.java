/*
 * Listens to the ad service and only writes an info log each time it refreshes.
 */
package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.base.log.ARMLog;
import com.tencent.klevin.service.AdServiceManager;

class AdServiceListener implements AdServiceManager.Listener {
    AdServiceListener(KlevinManager km, Context context) {
    }

    @Override
    public void onRefresh() {
        ARMLog.i("KLEVINSDK_ads", "ad service refreshed");
    }
}
