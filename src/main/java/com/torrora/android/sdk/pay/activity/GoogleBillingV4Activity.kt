package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.account.GooglePayManager

/**
 * Where the Google pay screen goes when the Play Store can't query product details: this SDK has
 * no SkuDetails purchase flow, so the order ends as failed.
 */
class GoogleBillingV4Activity : Activity() {
    companion object {
        fun fallback(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV4Activity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val order = GooglePayManager.getInstance().orderInfo
        GameSdk.getInstance().payCallback.onPayFailed(order.productOrderId, order.qkOrderNo,
            "Google Play Store too old: product details not supported")
        finish()
    }
}
