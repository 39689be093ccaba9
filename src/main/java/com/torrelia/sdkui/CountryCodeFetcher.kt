/*
 * Looks up the user's country or region code from the Google Play Billing configuration and hands
 * it to a DataCallBack. fetchCountryCode lazily builds one shared BillingClient and connects it if
 * needed, requestConfig asks for the config asynchronously, and handleConfigResponse reports
 * success or failure. However the config request ends, the connection is closed and the shared
 * client cleared, so the next call starts over.
 */
package com.torrelia.sdkui

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.listener.DataCallBack

// 通过 Google Play Billing 配置获取国家/地区代码
object CountryCodeFetcher {

    /**
     * Shared across calls; null before the first call and again after each config response.
     */
    private var billingClient: BillingClient? = null

    @JvmStatic
    fun fetchCountryCode(context: Context, callback: DataCallBack<String>) {
        // 初始化 BillingClient（只初始化一次）
        if (billingClient == null) {
            // The listener discards purchase updates because only the billing config is read.
            val purchasesUpdatedListener = { _: BillingResult, _: List<Purchase>? -> }
            billingClient = BillingClient.newBuilder(context.applicationContext)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
        }

        // 如果已连接，直接请求（避免重复连接）
        val client = billingClient!!
        // A client still connected from an earlier call skips startConnection and requests
        // directly.
        if (client.isReady) {
            requestConfig(client, callback)
            return
        }

        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    requestConfig(client, callback)
                } else {
                    callback.onFailure("Billing setup failed: ${billingResult.debugMessage}")
                }
            }

            override fun onBillingServiceDisconnected() {
                // 可选：断开后处理（此处不处理，因为每次都会新建连接）
            }
        })
    }

    private fun requestConfig(client: BillingClient, callback: DataCallBack<String>) {
        val params = GetBillingConfigParams.newBuilder().build()
        client.getBillingConfigAsync(params) { result, config ->
            handleConfigResponse(callback, client, result, config)
        }
    }

    private fun handleConfigResponse(
        callback: DataCallBack<String>,
        client: BillingClient,
        billingResult: BillingResult,
        config: BillingConfig?
    ) {
        try {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && config != null) {
                val countryCode = config.countryCode
                // Null or blank codes fall through to the failure callback below, as do non-OK
                // results and a null config.
                if (!countryCode.isNullOrBlank()) {
                    callback.onSuccess(config.countryCode)
                    return
                }
            }
            callback.onFailure("Failed to get billing config: ${billingResult.debugMessage}")
        } finally {
            // 确保无论成功失败都断开连接
            client.endConnection()
            // Cleared so the next fetchCountryCode builds a fresh client rather than reusing an
            // ended one.
            billingClient = null
        }
    }
}
