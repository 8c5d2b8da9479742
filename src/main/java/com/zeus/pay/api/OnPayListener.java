/*
 * Callback for ZeusPay.pay: a failure carries a code and message, a success carries the order.
 */
package com.zeus.pay.api;

import com.zeus.pay.api.entity.PayOrderInfo;

public interface OnPayListener {
    void onPayCancel();

    /**
     * ZeusPay.pay sends code 1 when anti-addiction blocks payment and code 2 when billing fails.
     */
    void onPayFailed(int errorCode, String msg);

    void onPaySuccess(PayOrderInfo payOrderInfo);
}
