/*
 * Initializes the DataTower analytics SDK from manifest meta-data and forwards successful in-app
 * purchases to its IAP report. initSdk must run first, because it sets the shared sdkInitialized
 * flag only after DT.initSDK returns. Both reporting methods return silently while that flag is
 * false. reportPurchase passes its order number, goods id, price and currency to
 * reportPurchaseDetails with an empty map of extras.
 */
package com.torrelia.login

import ai.datatower.analytics.DT
import ai.datatower.iap.DTIAPReport
import android.content.Context
import com.android.billingclient.api.Purchase

object DataTowerTracker {
    /**
     * Stays false when the app id is absent or empty or the DT class cannot be loaded, so every
     * later report does nothing.
     */
    private var sdkInitialized = false

    fun initSdk(context: Context) {
        val appId = context.getMetaDataString("DataTower_AppID")
        if (appId.isNullOrEmpty()) {
            return
        }
        // The DataTower SDK may be missing at runtime
        try {
            // ClassNotFoundException is an Exception, so an absent class makes the catch return
            // before initSDK is reached.
            Class.forName("ai.datatower.analytics.DT")
        } catch (e: Exception) {
            return
        }
        val url = context.getMetaDataString("DataTower_ServerUrl")

        DT.initSDK(
            context,
            appId,
            url!!,
            context.getMetaDataString("DataTower_Channel")!!,
            context.getMetaDataBoolean("DataTower_Debug"),
            2,
            false
        )
        // Set only once initSDK has returned without throwing.
        sdkInitialized = true
    }

    fun reportPurchase(
        gameOrderNo: String,
        qkOrderNo: String,
        goodsId: String,
        goodsName: String,
        price: Double,
        currency: String,
        purchase: Purchase?
    ) {
        if (!sdkInitialized) {
            return
        }
        reportPurchaseDetails(gameOrderNo, goodsId, price, currency, LinkedHashMap())
    }

    fun reportPurchaseDetails(
        gameOrderNo: String,
        goodsId: String,
        price: Double,
        currency: String,
        extras: Map<String, Any>?
    ) {
        if (!sdkInitialized) {
            return
        }
        DTIAPReport.reportPurchaseSuccess(
            gameOrderNo,
            goodsId,
            price,
            currency,
            extras
        )
    }

}
