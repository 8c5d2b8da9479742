/*
 * Gets the result of ZeusPay.queryPayOrderInfo: the order list on code 0, otherwise the backend's
 * code and message.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

import java.util.List;

public interface OnQueryPayOrderListener {
    void onQuerySuccess(List<PayOrderInfo> orderList);

    void onQueryFailed(int errorCode, String msg);
}
