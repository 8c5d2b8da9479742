/*
 * Payment payload; PayEventTask records its int price after tracking.
 */
package com.zeus.analytics.impl.ifc.entity;

public class PayEvent {
    public String orderId;
    public String productId;
    public int price;
}
