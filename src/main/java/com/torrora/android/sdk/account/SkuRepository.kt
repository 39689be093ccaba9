/*
 * Opens a new billing connection for each call, queries one-time product details once setup
 * finishes, and ends the connection when the answer arrives. querySkuDetails converts the ids to
 * text and adapts its callback interface to the two lambdas of query.
 */
package com.torrora.android.sdk.account

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

/** The legacy SkuDetails query (one-time products) on a connection of its own. */
object SkuRepository {
    interface SkuQueryCallback<T> {
        fun onSuccess(result: T)
        fun onSkusFailed(error: String)
    }

    /**
     * Ids become text through toString, so a list holding the numbers 1001 and 1002 queries "1001"
     * and "1002".
     */
    fun querySkuDetails(context: Context, goodsIds: List<*>, callback: SkuQueryCallback<List<*>>) =
        query(context, goodsIds.map { it.toString() }, { callback.onSuccess(it) }, { callback.onSkusFailed(it) })

    fun query(context: Context, goodsIds: List<String>, onSuccess: (List<SkuDetails>) -> Unit, onFailed: (String) -> Unit) {
        val client = BillingClient.newBuilder(context.applicationContext).setListener { _, _ -> }
            .enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A failed setup sends no query; a response code of 3 gives the message "billing
                // client connect failed, code 3".
                if (!billingResult.isSuccess()) {
                    onFailed("billing client connect failed, code ${billingResult.responseCode}")
                    return
                }
                val params = SkuDetailsParams.newBuilder().setSkusList(goodsIds)
                    .setType(BillingClient.ProductType.INAPP).build()
                // The connection ends before either callback runs. A successful result with a null
                // list is still reported through onFailed.
                client.querySkuDetailsAsync(params) { result, list ->
                    client.endConnection()
                    if (result.isSuccess() && list != null) onSuccess(list) else onFailed("querySku failed, code ${result.responseCode}")
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }
}
