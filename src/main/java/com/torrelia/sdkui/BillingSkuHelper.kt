/*
 * Connects to Google Play billing and queries product details, with every entry point returning
 * early when FeatureFlags reports billing disabled. Each query makes a new BillingSession,
 * connects it, and on connection success queries products and hands the list to the listener; on
 * connection failure the listener gets an empty list. initBilling checks pre-registration orders
 * only on its first call, while initBillingSdk checks pending orders on every call.
 * querySkusForActivity maps ProductDetails to StoreSku before delivering.
 */
package com.torrelia.sdkui

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.bean.StoreSku
import com.torrora.android.sdk.listener.DataCallBack
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener
import com.torrora.android.sdk.listener.QueryStoreSkuListener
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity
import com.torrelia.login.ToastUtil

/**
 * Google Play billing helpers: connection setup and SKU queries through [BillingSession].
 */
object BillingSkuHelper {

    /**
     * Cleared at the end of the first initBilling call and never set back, so only that first call
     * can connect.
     */
    private var firstRun = true

    fun initBilling(activity: Activity?) {
        if (!FeatureFlags.get().billingEnabled || !firstRun) {
            return
        }
        activity?.let {
            val session = BillingSession()
            session.connect(it, object : BillingSession.BillingCallback {
                override fun onSuccess() {
                    session.checkPreRegOrder(it)
                }

                override fun onFailure(error: String) {

                }
            })
        }
        // Cleared even when activity was null, so a first call without an activity also stops
        // every later call from connecting.
        firstRun = false
    }

    /**
     * Synchronized on this object; each call still makes and connects its own session, so repeated
     * calls each check pending orders again.
     */
    @Synchronized
    fun initBillingSdk(context: Context?) {
        if (!FeatureFlags.get().billingEnabled || context == null) {
            return
        }
        val session = BillingSession()
        session.connect(context, object : BillingSession.BillingCallback {
            override fun onSuccess() {
                context.let { session.checkPendingOrders(it) }
            }

            override fun onFailure(error: String) {

            }
        })
    }

    fun openPurchase(activity: Activity) {
        if (FeatureFlags.get().billingEnabled) {
            GoogleBillingV5Activity.start(activity)
        } else {
            ToastUtil.showToast(activity, "not found google billing sdk")
        }
    }

    /**
     * When billing is disabled the listener is never called; a failed query gives an empty list,
     * not an error.
     */
    fun querySkus(goodsIds: List<String>, listener: QueryGoogleSkuListener) {
        if (!FeatureFlags.get().billingEnabled) return
        val context = GameSdk.getInstance().context
        SkuQueryService.query(context, goodsIds, object : DataCallBack<List<*>> {
            override fun onSuccess(result: List<*>) {
                listener.onResult(result)
            }

            override fun onFailure(error: String) {
                listener.onResult(ArrayList<Any>())
            }
        })
    }

    /** Queries the products and delivers them to the listener as [StoreSku] items. */
    fun querySkusForActivity(activity: Activity, goodsIds: List<String>, listener: QueryStoreSkuListener) {
        // Goes through querySkusV5, so only in-app products are looked up, and nothing is
        // delivered when billing is disabled.
        querySkusV5(goodsIds, QueryGoogleSkuV5Listener { list ->
            convertAndDeliver(listener, list)
        })
    }

    fun querySkusV5(goodsIds: List<String>, listener: QueryGoogleSkuV5Listener) {
        if (!FeatureFlags.get().billingEnabled) return
        val session = BillingSession()
        val context = GameSdk.getInstance().context
        session.connect(context, SkuV5QueryCallback(listener, session, goodsIds))
    }

    fun querySkusWithSetup(goodsIds: List<String>, listener: QueryGoogleSkuV5Listener) {
        if (!FeatureFlags.get().billingEnabled) return
        val session = BillingSession()
        val context = GameSdk.getInstance().context
        // Same as querySkusV5 except for the callback, which queries subscription products instead
        // of in-app ones.
        session.connect(context, SkuQueryCallback(listener, session, goodsIds))
    }

    /**
     * Connection callback for querySkusWithSetup; the product query runs only after the session
     * reports a successful connection.
     */
    private class SkuQueryCallback(
        private val listener: QueryGoogleSkuV5Listener,
        private val session: BillingSession,
        private val goodsIds: List<String>
    ) : BillingSession.BillingCallback {
        override fun onSuccess() {
            val context = GameSdk.getInstance().context
            // Only the product list from the result callback is forwarded; the other two arguments
            // are ignored.
            session.querySubsProducts(context, goodsIds) { _, skuList, _ ->
                listener.onResult(skuList)
            }
        }

        override fun onFailure(error: String) {
            listener.onResult(ArrayList<ProductDetails>())
        }
    }

    /**
     * Connection callback for querySkusV5; on success it queries in-app products with the same
     * session that connected.
     */
    private class SkuV5QueryCallback(
        private val listener: QueryGoogleSkuV5Listener,
        private val session: BillingSession,
        private val goodsIds: List<String>
    ) : BillingSession.BillingCallback {
        override fun onSuccess() {
            val context = GameSdk.getInstance().context
            session.queryInAppProducts(context, goodsIds) { _, skuList, _ ->
                listener.onResult(skuList)
            }
        }

        override fun onFailure(error: String) {
            listener.onResult(ArrayList<ProductDetails>())
        }
    }

    private fun toStoreSku(pd: ProductDetails): StoreSku {
        val sku = StoreSku()
        sku.productId = pd.productId
        sku.productName = pd.title
        sku.productDesc = pd.description
        // Products without a one-time purchase offer, such as subscriptions, get null price and
        // currency and a microsPrice of 0; a price of 0.99 comes through as 990000 micros.
        sku.price = pd.oneTimePurchaseOfferDetails?.formattedPrice
        sku.currency = pd.oneTimePurchaseOfferDetails?.priceCurrencyCode
        sku.microsPrice = pd.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0
        return sku
    }

    private fun convertAndDeliver(listener: QueryStoreSkuListener, list: List<ProductDetails>) {
        val result = list.map { toStoreSku(it) }
        listener.onResult(result)
    }
}
