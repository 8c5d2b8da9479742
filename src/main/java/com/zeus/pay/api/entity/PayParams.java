/*
 * Purchase parameters sent with the pay/order request. Fields are public and can be set directly
 * or through the setters, with no checks.
 */
package com.zeus.pay.api.entity;

public class PayParams {
    /**
     * Whole units; ZeusPay adds this value unchanged to the paid counters that ZeusIndulgence
     * compares with its limits.
     */
    public int price;
    public String productId;
    public String productName;
    public String productDesc;
    public String developerPayload;
    public String orderId;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
