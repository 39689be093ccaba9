package com.torrelia.login

import com.android.billingclient.api.Purchase

/**
 * Hands the SDK's account and purchase events to every tracker the host configured (each tracker
 * ignores events until its own init has run), and keeps the billing public key.
 */
object PublicKeyHolder {
    private var publicKey: String? = null

    @JvmStatic
    fun getPublicKey(): String? = publicKey

    @JvmStatic
    fun setPublicKey(key: String?) {
        publicKey = key
    }

    /** A new account was created on the server. */
    @JvmStatic
    fun recordNewUser(uid: String, userName: String, openType: String) {
        KochavaTracker.trackRegistration(uid, userName, openType)
        TikTokTracker.register(uid, userName, openType)
    }

    @JvmStatic
    fun onNewUser(uid: String, userName: String, openType: String) = recordNewUser(uid, userName, openType)

    /** A player logged in. */
    @JvmStatic
    fun recordLogin(uid: String, userName: String, openType: String) {
        KochavaTracker.trackLogin(uid, userName, openType)
        TikTokTracker.login(uid, userName, openType)
        HelpshiftHelper.login(uid, userName)
        ThinkingDataManager.login(uid)
    }

    /** A purchase was paid; extras may carry "sandbox" = true for test purchases. */
    @JvmStatic
    fun reportPay(
        price: Double, gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String,
        currency: String, purchase: Purchase?, extras: Map<String, Any>
    ) {
        KochavaTracker.trackPurchase(gameOrderNo, qkOrderNo, goodsId, goodsName, price, currency, purchase)
        SolarEngineTracker.trackPurchase(gameOrderNo, qkOrderNo, goodsId, goodsName, price, currency, purchase, extras)
        DataTowerTracker.reportPurchase(gameOrderNo, qkOrderNo, goodsId, goodsName, price, currency, purchase)
    }

    @JvmStatic
    fun uploadPayInfo(
        price: Double, gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String,
        currency: String, purchase: Purchase?, extras: Map<String, Any>
    ) = reportPay(price, gameOrderNo, qkOrderNo, goodsId, goodsName, currency, purchase, extras)

    /** A paid order, its amount given as text (as the 006 pay classes report it). */
    @JvmStatic
    fun trackPayment(
        amount: String?, gameOrderNo: String?, qkOrderNo: String?, goodsId: String?, goodsName: String?,
        currency: String?, purchase: Purchase?
    ) = reportPay(amount?.toDoubleOrNull() ?: 0.0, gameOrderNo ?: "", qkOrderNo ?: "", goodsId ?: "",
        goodsName ?: "", currency ?: "", purchase, emptyMap())

    @JvmStatic
    fun trackOrder(
        amount: String?, gameOrderNo: String?, qkOrderNo: String?, goodsId: String?, goodsName: String?,
        currency: String?, purchase: Purchase?
    ) = trackPayment(amount, gameOrderNo, qkOrderNo, goodsId, goodsName, currency, purchase)
}
