package com.torrelia.login;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 购买结果
 *
 */
public interface PayResultListener {
    /**
     * 用来通知完成支付
     */
    void onResult(@NotNull String purchaseOrder, @NotNull String productId,@Nullable String purchaseToken, @Nullable String cpOrderId);

    /**
     * requestCode is handed back with the code so the receiver can match it to its request.
     */
    void onCodeReceived(@NotNull String code, int requestCode);

}
