/*
 * Listener type accepted by ZeusCashOut.queryCashOutOrderResult; it declares no methods.
 */
package com.zeus.cash.api;

public interface OnQueryCashOutOrderListener {
}
