/*
 * Keeps in-app purchases by order id so that an order can be closed later. savePurchase stores the
 * purchase JSON under the order id. finishOrder rebuilds a Purchase from that JSON and the stored
 * public key, connects a new BillingClientWrapper, and consumes the purchase through
 * BillingConnectionListener. A successful consume uploads the payment info and removes the stored
 * JSON. If nothing is stored, the Purchase can't be built, or the connection or consume fails, the
 * id is added to the "finish_order" set that isOrderFinished reads.
 */
package com.torrelia.login

import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.GameSdk

object GooglePurchaseHelper {

    // Consumes the purchase stored for the order, or marks the order as finished when none is stored.
    fun finishOrder(qkOrderId: String) {
        // loadPurchase returns null when no JSON is stored, when no public key is available, and
        // when construction throws, so every one of these cases takes the else branch.
        val purchase = loadPurchase(qkOrderId)
        if (purchase != null) {
            // A new wrapper is made on each call, and the listener keeps it so the consume runs on
            // the same client once it connects.
            val wrapper = BillingClientWrapper()
            wrapper.connect(
                GameSdk.getInstance().context,
                BillingConnectionListener(wrapper, purchase, qkOrderId)
            )
        } else {
            recordFinishOrder(qkOrderId)
        }
    }

    /**
     * Returns true only after recordFinishOrder has added the id; a successful consume removes the
     * stored JSON but never adds the id here.
     */
    fun isOrderFinished(qkOrderId: String): Boolean {
        // This default is returned when no set is stored yet, so an unknown order reads as not
        // finished.
        val emptySet = LinkedHashSet<String>()
        val set = PreRegChecker.getValue(
            GameSdk.getInstance().context,
            "QG_Purchase",
            "finish_order",
            emptySet
        )
        Log.d("GSSingleHelper", "orderIsFinish ${set.toTypedArray().contentToString()}")
        return set.contains(qkOrderId)
    }

    private fun recordFinishOrder(qkOrderId: String) {
        val emptySet = LinkedHashSet<String>()
        val set = PreRegChecker.getValue(
            GameSdk.getInstance().context,
            "QG_Purchase",
            "finish_order",
            emptySet
        )
        // The write is skipped for duplicates, so recording the same id twice leaves the stored
        // set unchanged.
        if (!set.contains(qkOrderId)) {
            set.add(qkOrderId)
            Log.d("GSSingleHelper", "recordFinishOrderId ${set.toTypedArray().contentToString()}")
            PreRegChecker.putStringSet(
                GameSdk.getInstance().context,
                "QG_Purchase",
                "finish_order",
                set
            )
        }
    }

    fun savePurchase(qkOrderId: String, purchaseJson: String) {
        // Empty ids are ignored, so nothing is stored for them.
        if (!TextUtils.isEmpty(qkOrderId)) {
            Log.d("GSSingleHelper", "save purchase $purchaseJson")
            PreRegChecker.putValue(GameSdk.getInstance().context, "QG_Purchase", qkOrderId, purchaseJson)
        }
    }

    /**
     * A null id is ignored, which lets callers pass a missing id without checking it first.
     */
    fun removePurchase(qkOrderId: String?) {
        if (qkOrderId != null) {
            Log.d("GSSingleHelper", "rm purchase $qkOrderId")
            PreRegChecker.removeValue(GameSdk.getInstance().context, "QG_Purchase", qkOrderId)
        }
    }

    private fun loadPurchase(qkOrderId: String): Purchase? {
        var purchaseJson = PreRegChecker.getValue(
            GameSdk.getInstance().context,
            "QG_Purchase",
            qkOrderId,
            ""
        )
        // The key is cached in PublicKeyHolder, and when it is empty it is filled from the
        // "public_key" entry in the same "QG_Purchase" store.
        if (TextUtils.isEmpty(com.torrelia.login.PublicKeyHolder.getPublicKey())) {
            com.torrelia.login.PublicKeyHolder.setPublicKey(
                PreRegChecker.getValue(
                    GameSdk.getInstance().context,
                    "QG_Purchase",
                    "public_key",
                    ""
                )
            )
        }
        if (!TextUtils.isEmpty(purchaseJson)) {
            // Without a key no Purchase is built, and the method returns null even when JSON is
            // stored.
            if (!TextUtils.isEmpty(com.torrelia.login.PublicKeyHolder.getPublicKey())) {
                return try {
                    Log.d("GSSingleHelper", "sp have purchase $purchaseJson")
                    Log.d("GSSingleHelper", "have pubKey " + com.torrelia.login.PublicKeyHolder.getPublicKey())
                    Purchase(purchaseJson, com.torrelia.login.PublicKeyHolder.getPublicKey())
                } catch (ex: Exception) {
                    Log.e("GSSingleHelper", "new purchase ex:" + ex.message)
                    null
                }
            }
        }
        return null
    }

    private fun uploadPayInfo(purchase: Purchase) {
        Log.d("GSSingleHelper", "uploadPayInfo ${purchase.products[0]}")
        // The upload needs the profile id from the purchase's account identifiers; without it
        // nothing is uploaded and no order info is removed.
        if (purchase.accountIdentifiers != null) {
            val obfuscated = purchase.accountIdentifiers!!.obfuscatedProfileId
            if (!TextUtils.isEmpty(obfuscated)) {
                try {
                    val orderInfoRaw = PayManager.getInstance().orderInfo
                    val orderInfo = PayManager.getInstance().getOrderInfo(obfuscated)
                    // Prefers the product order id from the order info saved for this profile id,
                    // and falls back to the current order info when that lookup is null or its id
                    // is null.
                    val productOrderId = if (orderInfo != null) {
                        orderInfo.productOrderId ?: orderInfoRaw.productOrderId
                    } else {
                        orderInfoRaw.productOrderId
                    }
                    // One flag chooses both price and currency, so the pair stays matched: true
                    // gives googlePrice with googleCurrency, and false gives doubleAmount with
                    // suggestCurrency.
                    val price = if (SdkConfig.getInstance().useGooglePrice) {
                        orderInfoRaw.googlePrice
                    } else {
                        orderInfoRaw.doubleAmount
                    }
                    val currency = if (SdkConfig.getInstance().useGooglePrice) {
                        orderInfoRaw.googleCurrency
                    } else {
                        orderInfoRaw.suggestCurrency
                    }
                    PublicKeyHolder.uploadPayInfo(
                        price,
                        productOrderId,
                        obfuscated ?: "",
                        orderInfoRaw.goodsId,
                        orderInfoRaw.orderSubject,
                        currency,
                        purchase,
                        emptyMap()
                    )
                    // The per-profile order info is dropped only after the upload call returns; an
                    // exception before this point is only logged and leaves the info in place.
                    PayManager.getInstance().removeOrderInfo(obfuscated)
                } catch (ex: Exception) {
                    Log.e("GSSingleHelper", "uploadPayInfo exception: " + ex.message)
                }
            }
        }
    }

    class BillingConnectionListener(
        private val billingClient: BillingClientWrapper,
        private val purchase: Purchase,
        private val qkOrderId: String
    ) : BillingClientWrapper.BillingConnectListener {

        override fun onConnectSuccess() {
            billingClient.consume(GameSdk.getInstance().context, purchase
            ) { success, error ->
                if (success) {
                    Log.d("GSSingleHelper", "consume success ")
                    // uploadPayInfo catches its own exceptions, so the stored JSON is removed even
                    // when the upload fails.
                    uploadPayInfo(purchase)
                    removePurchase(qkOrderId)
                } else {
                    Log.d("GSSingleHelper", "consume failed $error")
                    // A failed consume marks the order finished but leaves its stored purchase
                    // JSON in place.
                    recordFinishOrder(qkOrderId)
                }
            }
        }

        override fun onConnectFailed(message: String) {
            Log.w("GSSingleHelper", "connect failed $message")
            // A connection failure is handled like a failed consume: the order is marked finished
            // and the stored JSON stays.
            recordFinishOrder(qkOrderId)
        }
    }
}
