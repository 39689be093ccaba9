/*
 * A gateway into Google Play billing in which every entry point returns early, or shows a toast,
 * when SdkConfig reports no Google billing. Each connection-based call makes a fresh
 * GooglePlayBilling, starts its connection and passes a nested ConnectListener that does the work
 * once connected: checking pre-registration orders or pending orders, or querying in-app or
 * subscription products. Query results go to the caller's listener. A failed connection or SKU
 * query hands the listener an empty list, so callers see no products rather than an error.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Context
import com.torrora.android.sdk.SessionManager
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity

object BillingManager {
    /**
     * firstRun is cleared even when the activity is null, so a call with a null activity uses up
     * the single attempt for the life of this object.
     */
    private var firstRun = true

    fun initBillingOnce(activity: Activity?) {
        if (!SdkConfig.getInstance().hasGoogleBilling || !firstRun) {
            return
        }
        if (activity != null) {
            val billing = GooglePlayBilling()
            billing.startConnection(activity, BillingInitCallback(billing, activity))
        }
        firstRun = false
    }

    /**
     * Unlike initBillingOnce, this can run any number of times, and each call opens a new
     * connection to check pending orders; the calls are serialized on BillingManager.
     */
    @Synchronized
    fun initBilling(context: Context?) {
        if (!SdkConfig.getInstance().hasGoogleBilling) {
            return
        }
        if (context != null) {
            val billing = GooglePlayBilling()
            billing.startConnection(context, BillingConnectCallback(billing, context))
        }
    }

    fun openGoogleBilling(activity: Activity) {
        if (!SdkConfig.getInstance().hasGoogleBilling) {
            ToastUtils.showToast(activity, "not found google billing sdk")
            return
        }
        GoogleBillingV5Activity.start(activity)
    }

    /**
     * When billing is unavailable this returns without ever calling the listener; otherwise the
     * lookup goes through SkuRepository instead of a direct connection.
     */
    fun querySkus(goodsIds: List<*>, listener: QueryGoogleSkuListener) {
        if (!SdkConfig.getInstance().hasGoogleBilling) {
            return
        }
        val context: Context = SessionManager.getInstance().context
        SkuRepository.querySkuDetails(context, goodsIds, SkuListCallback(listener))
    }

    fun querySkusV5(goodsIds: List<*>, listener: QueryGoogleSkuV5Listener) {
        if (!SdkConfig.getInstance().hasGoogleBilling) {
            return
        }
        val billing = GooglePlayBilling()
        val context: Context = SessionManager.getInstance().context
        billing.startConnection(context, SkuV5Callback(listener, billing, goodsIds))
    }

    /**
     * This matches querySkusV5 but queries subscription products instead of in-app products.
     */
    fun querySkusV5Fallback(goodsIds: List<*>, listener: QueryGoogleSkuV5Listener) {
        if (!SdkConfig.getInstance().hasGoogleBilling) {
            return
        }
        val billing = GooglePlayBilling()
        val context: Context = SessionManager.getInstance().context
        billing.startConnection(context, SkuV5AltCallback(listener, billing, goodsIds))
    }

    class SkuV5AltCallback(private val listener: QueryGoogleSkuV5Listener, private val billing: GooglePlayBilling, private val goodsIds: List<*>) : GooglePlayBilling.ConnectListener {
        override fun onConnectFailed(message: String) {
            listener.onResult(ArrayList())
        }

        override fun onConnected() {
            val context: Context = SessionManager.getInstance().context
            // The ids are converted with toString, and the first and third callback values are
            // ignored, so skuList reaches the listener as it arrives.
            billing.querySubsProducts(context, goodsIds.map { it.toString() }) { _, skuList, _ ->
                listener.onResult(skuList)
            }
        }
    }

    class SkuV5Callback(private val listener: QueryGoogleSkuV5Listener, private val billing: GooglePlayBilling, private val goodsIds: List<*>) : GooglePlayBilling.ConnectListener {
        override fun onConnectFailed(message: String) {
            listener.onResult(ArrayList())
        }

        override fun onConnected() {
            val context: Context = SessionManager.getInstance().context
            billing.queryInAppProducts(context, goodsIds.map { it.toString() }) { _, skuList, _ ->
                listener.onResult(skuList)
            }
        }
    }

    class SkuListCallback(private val listener: QueryGoogleSkuListener) : SkuRepository.SkuQueryCallback<List<*>> {
        override fun onSuccess(result: List<*>) {
            listener.onResult(result)
        }

        override fun onSkusFailed(error: String) {
            listener.onResult(ArrayList())
        }
    }

    /**
     * A connection failure here is dropped silently, and nothing is retried.
     */
    class BillingInitCallback(private val billing: GooglePlayBilling, private val activity: Activity) : GooglePlayBilling.ConnectListener {
        override fun onConnected() {
            billing.checkPreRegOrder(activity)
        }

        override fun onConnectFailed(message: String) {
        }
    }

    class BillingConnectCallback(private val billing: GooglePlayBilling, private val context: Context) : GooglePlayBilling.ConnectListener {
        override fun onConnected() {
            billing.checkPendingOrders(context)
        }

        override fun onConnectFailed(message: String) {
        }
    }


}
