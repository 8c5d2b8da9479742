/*
 * Listener type accepted by ZeusCashOut.queryCashOutHistoryList; it declares no methods.
 */
package com.zeus.cash.api;

public interface OnQueryCashOutHistoryListener {
}
