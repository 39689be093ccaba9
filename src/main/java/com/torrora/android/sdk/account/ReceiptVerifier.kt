package com.torrora.android.sdk.account

import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

/** Has the server check a Play purchase against the SDK order it was made for. */
object ReceiptVerifier {
    fun verify(purchase: Purchase, signVersion: String, callback: ApiCallback<JSONObject>) =
        SDKHttpUtils.request("/v1/auth/googlePayVerify", verifyParams(purchase, signVersion), callback)

    /** The purchase as the server checks it: its SDK order number, token, product, data and signature. */
    fun verifyParams(purchase: Purchase, signVersion: String): Map<String, String> = mapOf(
        "orderNo" to (purchase.accountIdentifiers?.obfuscatedProfileId ?: ""),
        "purchaseToken" to purchase.purchaseToken,
        "productId" to (purchase.products.firstOrNull() ?: ""),
        "purchaseData" to purchase.originalJson,
        "signature" to purchase.signature,
        "signatureVersion" to signVersion
    )
}
