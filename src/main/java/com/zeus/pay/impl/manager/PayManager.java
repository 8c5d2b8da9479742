/*
 * Singleton that reads the pay platform name from the meta-data key zeus_pay_platform (null when
 * absent) and logs the backend's pay/query order list.
 */
package com.zeus.pay.impl.manager;

import com.zeus.core.impl.internal.http.HttpRequester;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.log.api.LogUtils;

public class PayManager {
    private static final PayManager sInstance = new PayManager();

    public static PayManager getInstance() {
        return sInstance;
    }

    public String getPayPlatform() {
        return ParamsUtils.getString("zeus_pay_platform");
    }

    public void syncOrders() {
        // Only logs the data array; no order is stored or finished.
        LogUtils.d("PayManager", "[unfinished orders] " + HttpRequester.requestServer("pay/query", null).getJSONArray("data"));
    }
}
