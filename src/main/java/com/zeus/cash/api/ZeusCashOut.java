/*
 * Singleton that turns each cash-out call into one HttpRequester.requestServer call with a
 * "cash/..." path. The body is the info object, a fastjson object built in place, or null.
 */
package com.zeus.cash.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.zeus.cash.api.entity.CashOutInfo;
import com.zeus.cash.api.entity.CashOutItemInfo;
import com.zeus.core.impl.internal.http.HttpRequester;

import java.util.ArrayList;

public class ZeusCashOut {
    private static final ZeusCashOut sInstance = new ZeusCashOut();

    public static ZeusCashOut getInstance() {
        return sInstance;
    }

    public void cashOut(CashOutInfo cashOutInfo, OnCashOutListener listener) {
        HttpRequester.requestServer("cash/out", cashOutInfo);
    }

    public void queryCashOutOrderResult(String outTradeNo, OnQueryCashOutOrderListener listener) {
        // The body is {"outTradeNo": outTradeNo}.
        HttpRequester.requestServer("cash/query", new JSONObject().fluentPut("outTradeNo", outTradeNo));
    }

    public void queryCashOutHistoryList(OnQueryCashOutHistoryListener listener) {
        // The history and state requests send a null body.
        HttpRequester.requestServer("cash/history", null);
    }

    public void addOnCashOutStateListener(OnCashOutStateListener listener) {
        HttpRequester.requestServer("cash/state", null);
    }

    public void showCashOutUI(int amount, ArrayList<CashOutItemInfo> withdrawInfoList) {
        // The body holds the amount and the item list under "amount" and "items".
        HttpRequester.requestServer("cash/ui", new JSONObject().fluentPut("amount", amount).fluentPut("items", withdrawInfoList));
    }

    public void showCashOutUI(Activity activity, int amount, ArrayList<CashOutItemInfo> withdrawInfoList) {
        // Sends the same request as the two-argument form.
        showCashOutUI(amount, withdrawInfoList);
    }
}
