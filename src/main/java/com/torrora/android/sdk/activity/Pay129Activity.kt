package com.torrora.android.sdk.activity

import android.app.Activity
import com.torrora.android.sdk.GameSdk
import com.account.trash.PaymentManager

/** OneStore pay: this SDK carries no OneStore billing library, so such an order ends as failed. */
object Pay129Activity {
    @JvmStatic
    fun start(activity: Activity) {
        val order = PaymentManager.getInstance().orderInfo
        GameSdk.getInstance().payCallback.onPayFailed(order.productOrderId, "", "OneStore pay is not available")
    }
}
