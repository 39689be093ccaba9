/*
 * Gates every Google Play billing entry point on SdkConfig's hasGoogleBilling flag, and returns
 * early when it is off; the query methods then never call their listener. Each connect or query
 * builds a fresh BillingClientWrapper and acts only from its connect-success callback. Startup
 * code checks pre-registration orders once through connectOnce, or pending orders on each connect.
 * Queries hand results to game-facing listeners, and connect failures or query errors become an
 * empty list.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.SkuDetails
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.listener.QueryGoogleSkuListener
import com.torrora.android.sdk.listener.QueryGoogleSkuV5Listener
import com.torrora.android.sdk.pay.activity.GoogleBillingV5Activity

/**
 * g 服支付管理类
 */
object GoogleBillingManager {
    /**
     * Cleared after the first connectOnce call even when activity was null, so a later call never
     * connects again.
     */
    private var initPending = true

    /**
     * 尝试进行Google服务连接，只执行一次
     *
     * @param activity 用于连接的Activity
     */
    fun connectOnce(activity: Activity?) {
        if (!SdkConfig.getInstance().hasGoogleBilling) {
            return
        }
        if (initPending) {
            if (activity != null) {
                val billingClient = BillingClientWrapper()
                billingClient.connect(activity, object : BillingConnectListener {
                    override fun onConnectSuccess() {
                        // Only this once-per-process path checks pre-registration orders; connect
                        // checks pending orders instead.
                        billingClient.checkPreRegOrder(activity)
                    }

                    override fun onConnectFailed(message: String) {
                    }
                })
            }
            initPending = false
        }
    }

    /**
     * 进行谷歌支付客户端连接
     */
    @Synchronized
    fun connect(context: Context?) {
        if (!SdkConfig.getInstance().hasGoogleBilling) {
            return
        }
        if (context != null) {
            val billingClient = BillingClientWrapper()
            billingClient.connect(context, object : BillingConnectListener {
                override fun onConnectSuccess() {
                    // Runs on every successful connect, unlike the single pre-registration check.
                    billingClient.checkPendingOrders(context)
                }

                override fun onConnectFailed(message: String) {
                }
            })
        }
    }

    /**
     * 打开谷服支付充值页面
     */
    fun openBillingPage(activity: Activity) {
        if (SdkConfig.getInstance().hasGoogleBilling) {
            GoogleBillingV5Activity.start(activity)
        } else {
            ToastUtil.showToast(activity, "not found google billing sdk")
        }
    }

    /**
     * 执行 SKU 详细信息查询
     *
     * @param goodsIds 要查询的商品标识列表
     * @param listener 回调
     */
    fun querySkuDetails(goodsIds: List<String>, listener: QueryGoogleSkuListener) {
        if (!SdkConfig.getInstance().hasGoogleBilling) {
            return
        }
        // Uses SkuQueryHelper rather than a wrapper; the error text is dropped and the listener
        // gets an empty list.
        SkuQueryHelper.querySkuDetails(GameSdk.getInstance().context, goodsIds,object: SkuQueryCallback<List<SkuDetails>>{
            override fun onSuccess(result: List<SkuDetails>) {
                listener.onResult(result)
            }

            override fun onError(error: String) {
                listener.onResult(ArrayList())
            }
        })
    }


    /**
     * 查询商品详情
     *
     * @param goodsIds 要查询的商品标识列表
     * @param listener 回调
     */
    fun queryProductDetails(goodsIds: List<String>, listener: QueryGoogleSkuV5Listener){
        if (!SdkConfig.getInstance().hasGoogleBilling) {
            return
        }
        val billingClient = BillingClientWrapper()
        billingClient.connect(GameSdk.getInstance().context, object : BillingConnectListener {
            override fun onConnectSuccess() {
                // The lambda's first and third arguments are ignored, so the listener cannot tell
                // an empty result from a failed query.
                billingClient.queryProductDetails(GameSdk.getInstance().context, goodsIds) { _, list, _ ->
                    listener.onResult(list)
                }
            }

            // A failed connection reaches the listener as an empty list, the same as an empty
            // result.
            override fun onConnectFailed(message: String) {
                listener.onResult(ArrayList())
            }
        })
    }

    /**
     * 查询订阅详情
     *
     * @param goodsIds 要查询的商品标识列表
     * @param listener 回调
     */
    fun querySubscriptionDetails(goodsIds: List<String>, listener: QueryGoogleSkuV5Listener){
        if (!SdkConfig.getInstance().hasGoogleBilling) {
            return
        }
        val billingClient = BillingClientWrapper()
        billingClient.connect(GameSdk.getInstance().context, object : BillingConnectListener {
            override fun onConnectSuccess() {
                // Same connect-then-query flow as queryProductDetails, but asks for subscription
                // items.
                billingClient.querySubscriptions(GameSdk.getInstance().context, goodsIds) { _, list, _ ->
                    listener.onResult(list)
                }
            }

            override fun onConnectFailed(message: String) {
                listener.onResult(ArrayList())
            }
        })
    }
}
