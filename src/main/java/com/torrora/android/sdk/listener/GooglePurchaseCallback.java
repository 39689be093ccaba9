package com.torrora.android.sdk.listener;

import com.android.billingclient.api.Purchase;

/** Told of each verified Google purchase, with the purchase itself. */
public interface GooglePurchaseCallback {
    void onPaySuccessWithPurchase(String productOrderId, String qkOrderNo, boolean isSandbox, Purchase purchase);
}
