package com.torrora.android.sdk.account;

/**
 * This callback pairs a final order result with order status updates.
 */
public interface ResultCallback {
    void onResult(String orderNo,String productId, String orderKey);

    void onOrderStatus(String orderId,int status);
}
