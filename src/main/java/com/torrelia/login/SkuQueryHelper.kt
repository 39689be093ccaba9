/*
 * Adapts SkuRepository.query's two function callbacks to one SkuQueryCallback object, so a caller
 * passes a single listener that gets the SkuDetails list or the error text.
 */
package com.torrelia.login

import android.content.Context
import com.android.billingclient.api.SkuDetails
import com.torrora.android.sdk.account.SkuRepository

interface SkuQueryCallback<T> {
    fun onSuccess(result: T)
    fun onError(error: String)
}

/** The legacy SkuDetails query under this folder's name. */
object SkuQueryHelper {
    fun querySkuDetails(context: Context, goodsIds: List<String>, callback: SkuQueryCallback<List<SkuDetails>>) =
        SkuRepository.query(context, goodsIds, { callback.onSuccess(it) }, { callback.onError(it) })
}
