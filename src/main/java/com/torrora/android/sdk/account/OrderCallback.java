package com.torrora.android.sdk.account;

/**
 * Order callback interface.
 */
public interface OrderCallback {
    /**
     * This is the callback contract for an order flow: status updates, completion with the order
     * key, or cancellation.
     */
    void onOrderStatus(String orderNumber, int status);

    void onOrderFinished(String orderNumber, String productId, String orderKey);


    void onCancelled();
}
