/*
 * Cash-out request body, sent as is by ZeusCashOut.cashOut.
 */
package com.zeus.cash.api.entity;

public class CashOutInfo {
}
