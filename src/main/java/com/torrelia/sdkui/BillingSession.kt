package com.torrelia.sdkui

import android.content.Context
import com.torrelia.login.SdkConfig
import com.torrora.android.sdk.account.GooglePlayBilling
import com.torrora.android.sdk.account.SkuRepository
import com.torrora.android.sdk.listener.DataCallBack

/** The Play Billing client under the names this folder uses. */
class BillingSession : GooglePlayBilling() {
    interface BillingCallback {
        fun onSuccess()
        fun onFailure(error: String)
    }

    fun connect(context: Context, callback: BillingCallback) {
        startConnection(context, object : ConnectListener {
            override fun onConnected() = callback.onSuccess()
            override fun onConnectFailed(connectInfo: String) = callback.onFailure(connectInfo)
        })
    }
}

/** The legacy SkuDetails query under this folder's name. */
object SkuQueryService {
    fun query(context: Context, goodsIds: List<String>, callback: DataCallBack<List<*>>) =
        SkuRepository.query(context, goodsIds, { callback.onSuccess(it) }, { callback.onFailure(it) })
}

/** This folder's view of the SDK switches. */
object FeatureFlags {
    fun get() = this

    val billingEnabled: Boolean
        get() = SdkConfig.getInstance().hasGoogleBilling
}
