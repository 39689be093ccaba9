package com.account.trash

import android.app.Activity
import com.torrelia.login.GoogleBillingManager
import com.torrelia.login.GooglePurchaseHelper
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener

/** The Google billing calls of this folder's pay manager ([GoogleBillingManager] under this name). */
object PayHelper {
    fun onStart(activity: Activity?) = GoogleBillingManager.connectOnce(activity)

    fun queryPurchases(activity: Activity?) = GoogleBillingManager.connect(activity)

    fun querySkuDetails(skuIds: List<String>, listener: QueryGoogleSkuListener) =
        GoogleBillingManager.querySkuDetails(skuIds, listener)

    fun querySkuDetailsV5(skuIds: List<String>, listener: QueryGoogleSkuV5Listener) =
        GoogleBillingManager.queryProductDetails(skuIds, listener)

    fun querySkuDetailsV5Batch(skuIds: List<String>, listener: QueryGoogleSkuV5Listener) =
        GoogleBillingManager.querySubscriptionDetails(skuIds, listener)
}

/** The game finished a single-player order: consume its saved purchase. */
object OrderEventHandler {
    fun onSingleOrderFinish(orderId: String) = GooglePurchaseHelper.finishOrder(orderId)
}

/** Open count the user-centre custom button checks; -1 keeps the button hidden. */
object ActivityCounter {
    var count = 0
}
