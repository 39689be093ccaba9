/*
 * Receives Google Play billing outcomes: success by order and product ID, a plain failure message,
 * acknowledgement results, and failures that carry the Purchase and an SdkException.
 */
package com.torrelia.login;

import com.android.billingclient.api.Purchase;

import org.jetbrains.annotations.NotNull;

public interface PurchaseListener {
    /**
     * 购买成功
     */
    void onPurchaseSuccess(@NotNull String cpOrderId, @NotNull String productId);

    /**
     * 购买失败
     */
    void onFailure(@NotNull String message);

    void onPurchaseAcknowledged(@NotNull Purchase purchase, boolean success);



    /**
     *  验证失败
     */
    void onPurchaseFailed(@NotNull Purchase purchase, @NotNull SdkException sdkException);

}
