package com.torrora.billing

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.torrelia.login.ManifestMetaReader
import com.torrelia.login.PublicKeyHolder

/** Logs a payment failure. */
object EventLogger {
    fun log(title: String, msg: String?) = ManifestMetaReader.reportFailure(title, msg)
}

/** Logs a store error met on a pay screen. */
object PayErrorReporter {
    fun report(activity: Activity, msg: String?) = ManifestMetaReader.reportFailure("pay error", msg)
}

/** Hands a paid order to the revenue trackers. */
object OrderUploader {
    fun upload(amount: Double, productOrderId: String?, qkOrderNo: String?, goodsId: String?, subject: String?,
               currency: String?, purchase: Purchase?) =
        PublicKeyHolder.trackPayment(amount.toString(), productOrderId, qkOrderNo, goodsId, subject, currency, purchase)
}
