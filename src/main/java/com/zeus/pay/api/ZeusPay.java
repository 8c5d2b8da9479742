/*
 * A purchase first passes IndulgenceManager.checkPay, then gets an order from pay/order and goes
 * through Billing. After billing it reports pay/paid, adds the price to a lifetime and a monthly
 * counter in ZeusCache, and tracks the payment in analytics. The query and finish calls talk to
 * the backend directly.
 */
package com.zeus.pay.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.zeus.analytics.impl.event.AnalyticsManager;
import com.zeus.analytics.impl.ifc.entity.PayEvent;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.internal.http.HttpRequester;
import com.zeus.core.impl.utils.DateUtils;
import com.zeus.indulgence.impl.control.IndulgenceManager;
import com.zeus.pay.api.entity.PayOrderInfo;
import com.zeus.pay.api.entity.PayParams;
import com.zeus.standin.Billing;

/**
 * Pay: anti-addiction check, an order on the backend, billing; a paid order stays unfinished on the
 * backend until the game reports it received.
 */
public class ZeusPay {
    /**
     * Cache key of the lifetime paid total, and the prefix of each monthly key.
     */
    public static final String PAID = "zeus_pay_amount";
    private static final ZeusPay sInstance = new ZeusPay();

    public static ZeusPay getInstance() {
        return sInstance;
    }

    public void pay(Activity activity, PayParams payParams, OnPayListener listener) {
        if (!IndulgenceManager.checkPay()) {
            // Blocked before any order exists, so no backend call is made.
            listener.onPayFailed(1, "pay not allowed by anti-addiction");
            return;
        }
        // The data object of the backend reply becomes the order whose orderId and price go to
        // billing.
        PayOrderInfo order = HttpRequester.requestServer("pay/order", payParams).getObject("data", PayOrderInfo.class);
        // A billing failure stops here and skips pay/paid, both counters and analytics.
        if (!Billing.pay(activity, order.orderId, order.price)) {
            listener.onPayFailed(2, "unpaid");
            return;
        }
        // The counters rise only after billing succeeds, so ZeusIndulgence's monthly balance
        // counts completed payments only.
        HttpRequester.requestServer("pay/paid", order);
        addPaid(PAID, order.price);
        addPaid(monthKey(), order.price);
        PayEvent event = new PayEvent();
        event.orderId = order.orderId;
        event.productId = order.productId;
        event.price = order.price;
        AnalyticsManager.getInstance().trackPay(event);
        listener.onPaySuccess(order);
    }

    public void reportOrderComplete(PayOrderInfo payOrderInfo, boolean success) {
        HttpRequester.requestServer("pay/finish", new JSONObject().fluentPut("orderId", payOrderInfo.orderId).fluentPut("success", success));
    }

    public void queryPayOrderInfo(OnQueryPayOrderListener listener) {
        JSONObject response = HttpRequester.requestServer("pay/query", null);
        // Code 0 means success; any other code goes to onQueryFailed with the reply's msg.
        if (response.getIntValue("code") == 0) {
            listener.onQuerySuccess(response.getJSONArray("data").toJavaList(PayOrderInfo.class));
        } else {
            listener.onQueryFailed(response.getIntValue("code"), response.getString("msg"));
        }
    }

    public void gameReceivePaySuccess(PayOrderInfo payOrderInfo) {
        reportOrderComplete(payOrderInfo, true);
    }

    public static String monthKey() {
        // The first seven characters of yyyy-MM-dd give yyyy-MM, so each calendar month has its
        // own key, zeus_pay_amount_yyyy-MM.
        return PAID + "_" + DateUtils.getDateStringOfYearMonthDay(DateUtils.getStandardTime()).substring(0, 7);
    }

    public static int getPaid(String key) {
        String amount = ZeusCache.getInstance().getString(key);
        // An absent key counts as 0; stored values are whole numbers written by addPaid.
        return amount != null ? Integer.parseInt(amount) : 0;
    }

    private static void addPaid(String key, int price) {
        // Reads, adds and writes back: a stored "300" plus a price of 50 saves "350".
        ZeusCache.getInstance().saveString(key, String.valueOf(getPaid(key) + price));
    }
}
