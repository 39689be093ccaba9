/*
 * Receives purchase outcomes: success with order and product ids, a failure message, a consume
 * result for a Play Billing Purchase, or a purchase error from the SDK.
 */
package com.torrora.android.sdk.account;

import com.android.billingclient.api.Purchase;

/**
 * 支付回调
 */
public interface PurchaseCallback {
    void onPurchaseSuccess(String orderId, String productId);

    void onPurchaseFailed(String msg);


    void onPurchaseConsumed(Purchase purchase, boolean isSuccess);

    void onPurchaseError(Purchase purchase, com.torrelia.login.SdkException exception);
}
