/*
 * Open subclass of GooglePlayBilling that exposes its calls under other names. connect adapts the
 * parent's ConnectListener to BillingConnectListener. The query and consume methods pass their
 * arguments straight to queryInAppProducts, querySubsProducts and consumeOrAckPurchase.
 */
package com.torrelia.login

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.account.GooglePlayBilling

/**
 * Top-level alias, so callers can name the nested listener without the class prefix.
 */
typealias BillingConnectListener = BillingClientWrapper.BillingConnectListener

/** The Play Billing client of this folder: [GooglePlayBilling] under the names its callers use. */
open class BillingClientWrapper : GooglePlayBilling() {
    interface BillingConnectListener {
        fun onConnectSuccess()
        fun onConnectFailed(message: String)
    }

    fun connect(context: Context, listener: BillingConnectListener) {
        startConnection(context, object : ConnectListener {
            override fun onConnected() = listener.onConnectSuccess()
            // The parent's failure text is passed on unchanged as the message.
            override fun onConnectFailed(connectInfo: String) = listener.onConnectFailed(connectInfo)
        })
    }

    fun queryProductDetails(context: Context, goodsIds: List<String>, callBack: (Boolean, List<ProductDetails>, String) -> Unit) =
        queryInAppProducts(context, goodsIds, callBack)

    fun querySubscriptions(context: Context, goodsIds: List<String>, callBack: (Boolean, List<ProductDetails>, String) -> Unit) =
        querySubsProducts(context, goodsIds, callBack)

    fun consume(context: Context, purchase: Purchase, callBack: (Boolean, String) -> Unit) =
        consumeOrAckPurchase(context, purchase, callBack)
}
