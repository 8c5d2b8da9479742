/*
 * An order from the backend: the PayParams fields plus a productId getter.
 */
package com.zeus.pay.api.entity;

public class PayOrderInfo extends PayParams {

    public String getProductId() {
        return productId;
    }
}
