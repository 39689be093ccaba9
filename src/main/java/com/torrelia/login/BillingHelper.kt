/*
 * Extends BillingClientWrapper with purchase queries, single-product lookup and a billing flow
 * whose outcome is split across PurchaseListener. A paid purchase goes to verifyPurchase, failure
 * text goes to showMessage, and a cancel goes to hideLoading.
 */
package com.torrelia.login

import android.app.Activity
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.lang.ref.WeakReference

/** The Play Billing client as the refund screens use it. */
class BillingHelper : BillingClientWrapper() {
    /**
     * Adds no members; callers can use BillingHelper.ConnectListener wherever
     * BillingConnectListener is expected.
     */
    interface ConnectListener : BillingConnectListener

    /** Outcome of a billing flow: a paid purchase to verify, an error, or a cancel. */
    interface PurchaseListener {
        fun verifyPurchase(purchase: Purchase)
        fun showMessage(msg: String)
        fun hideLoading()
    }

    /**
     * The caller wraps the callback in a WeakReference, which is passed to queryPendingPurchases
     * as is.
     */
    fun queryPurchases(activity: Activity, inApp: Boolean, callBack: WeakReference<(Boolean, List<Purchase>, String) -> Unit>) =
        queryPendingPurchases(activity, inApp, callBack)

    /**
     * Overloads the parent's list query with a single id and an inApp flag.
     */
    fun queryProductDetails(goodsId: String, inApp: Boolean, callBack: (Boolean, ProductDetails?, String) -> Unit) =
        querySkuDetails(goodsId, inApp, callBack)

    fun launchBillingFlow(activity: Activity, goodsId: String, uid: String, orderId: String, listener: PurchaseListener) =
        launchBilling(activity, goodsId, uid, orderId, object : PurchaseCallback {
            override fun onPaySuccess(purchase: Purchase) = listener.verifyPurchase(purchase)
            override fun onPayFailed(failInfo: String) = listener.showMessage(failInfo)
            override fun onPayCancel() = listener.hideLoading()
        })
}
