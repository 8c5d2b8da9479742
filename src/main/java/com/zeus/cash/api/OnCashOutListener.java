/*
 * Listener type accepted by ZeusCashOut.cashOut; it declares no methods.
 */
package com.zeus.cash.api;

public interface OnCashOutListener {
}
