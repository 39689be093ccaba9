/*
 * Runs one Google Play purchase for the order held by PayManager, from connecting the billing
 * client to reporting the outcome through GameSdk's pay callbacks. onCreate connects, then
 * initBilling checks support and existing purchases. An owned matching purchase is resumed through
 * handlePurchase; otherwise querySkuDetail fills in the Play price and asks the presenter to
 * create a server order. The presenter answers through the PurchaseListener methods:
 * onPurchaseSuccess launches the Play flow, whose result comes back through ActivityCallback, and
 * onPurchaseAcknowledged or onPurchaseFailed close it. When productConfig.isSingleGame is set,
 * purchases are also saved through GooglePurchaseHelper and success is reported before server
 * verification finishes.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.sdkcore.login.AppUtils
import com.torrelia.login.BillingClientWrapper
import com.torrelia.login.CallbackRegistry
import com.sdkcore.login.GooglePayPresenter
import com.torrelia.login.GooglePurchaseHelper
import com.sdkcore.login.LoginDataStore
import com.torrelia.login.PayManager
import com.torrelia.login.PublicKeyHolder
import com.torrelia.login.PurchaseListener
import com.torrelia.login.SdkConfig
import com.torrelia.login.SdkException
import com.torrelia.login.WaitingDialog
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Acts as the presenter's PurchaseListener and as the waiting dialog's cancel listener, so results
 * of order creation, verification and user cancel all land here.
 */
class GoogleBillingV5Activity :
    MvpBaseActivity<GooglePayPresenter>(), PurchaseListener, WaitingDialog.WaitingListener {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted for 60 seconds once Play reports a purchase, so the screen closes even if
     * verification never answers; onDestroy removes it.
     */
    private val finishOnTimeout = Runnable { dismissAndFinish() }
    /**
     * False only when the order's skuType is "subs"; it picks the pay version string, the purchase
     * query type and the subscription branch in handlePurchase.
     */
    private var isInAppPurchase = true
    /**
     * Set to null in onDestroy, so billing callbacks arriving later do nothing through the ?.
     * calls.
     */
    private var billingManager: BillingClientWrapper? = BillingClientWrapper()
    /**
     * Stays true until onPurchaseSuccess has tried to open the Play flow; after that, cancelling
     * the waiting dialog no longer reports a cancel.
     */
    private var awaitingLaunch = true

    override fun createPresenter(): GooglePayPresenter {
        return GooglePayPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        // If PayManager's order info was never set, reading it throws
        // UninitializedPropertyAccessException; the activity then closes without calling any pay
        // callback.
        try {
            PayManager.getInstance().orderInfo.changeType(30)
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
            dismissAndFinish()
            return
        }
        isInAppPurchase = !"subs".equals(PayManager.getInstance().orderInfo.skuType)
        presenter.setPayVersion(if (isInAppPurchase) "SIGNATURE-V3" else "SUBSCRIPTIONS-V3")

        // The single-game version replaces whichever in-app or subscription version was set just
        // above.
        if (LoginDataStore.initData.productConfig.isSingleGame)
        {
            presenter.setPayVersion("SINGLEPLAYERGAME-V3")
        }

        // With this switch on, the payment is reported and onPaySuccess fires at once with an
        // empty order number, before any contact with Google Play.
        if (LoginDataStore.initData.productConfig.adZhifuSwt) {

            val data = PayManager.getInstance().getOrderInfo()
            Log.d("GSPayBillingV5Act","pay report test "+data)
            PublicKeyHolder.reportPay(
                data.doubleAmount,
                data.productOrderId,
                "",
                data.goodsId,
                data.orderSubject,
                data.suggestCurrency,
                null,
                emptyMap()
            )
            val callback2 = GameSdk.getInstance().payCallback
            callback2?.onPaySuccess(data.productOrderId, "", data.goodsId, data.extrasParams)
            dismissAndFinish()
        }
        // Everything else in the flow starts from this connection result; a failed connection ends
        // in onPayFailed.
        billingManager?.connect(this, object : BillingClientWrapper.BillingConnectListener {
            override fun onConnectSuccess() {
                initBilling()
            }

            override fun onConnectFailed(message: String) {
                finishWithError(message)
            }
        })
    }

    private fun initBilling() {
        // Devices without product-details support are handed to GoogleBillingV4Activity, and this
        // screen closes.
        billingManager?.checkBillingSupport(applicationContext) { isSupported ->
            if (!isSupported) {
                Log.w("GSPayBillingV5Act", "not support ProductDetail")
                GoogleBillingV4Activity.startFallback(this)
                dismissAndFinish()
            } else {
                billingManager?.queryPurchases(applicationContext,
                    isInAppPurchase,
                    WeakReference { success: Boolean, purchaseList: List<Purchase>, message: String ->
                        if (success) {
                            val onGoingPurchase =
                                PayManager.getInstance().orderInfo.goodsId
                            // Only a purchase in PURCHASED state whose first product equals the
                            // current goodsId counts, so a pending purchase of the same item still
                            // leads to a new order.
                            val foundSelf = purchaseList.firstOrNull {
                                it.products[0] == onGoingPurchase &&
                                        it.purchaseState == Purchase.PurchaseState.PURCHASED
                            }
                            if (foundSelf != null) {
                                handlePurchase(foundSelf)
                            } else {
                                querySkuDetail()
                            }
                        } else {
                            finishWithError(message)
                        }
                    })
            }
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        if (purchase.accountIdentifiers != null && !TextUtils.isEmpty(purchase.accountIdentifiers!!.obfuscatedProfileId)) {
            val prev = PayManager.getInstance().findOrderInfo(purchase.accountIdentifiers!!
                .obfuscatedProfileId)
            if (prev != null) {
                PayManager.getInstance().releaseOrderInfo(prev)
            }
        }
        val orderId = purchase.accountIdentifiers?.obfuscatedProfileId

        // 单机游戏支持
        if(LoginDataStore.initData.productConfig.isSingleGame && orderId != null) {
            // An order already recorded as finished is verified again and uploaded as non-sandbox;
            // an unknown one is saved with its JSON and reported as a success right away.
            if(GooglePurchaseHelper.isOrderFinished(orderId)) {
                // 可恢复订单，直接上报完成
                billingManager?.verifyPurchase(this, purchase) { success, data ->
                    uploadPayInfo(purchase, false)
                }
            } else {
                // 新订单，保存订单数据
                GooglePurchaseHelper.savePurchase(orderId, purchase.originalJson)
                runOnUiThread {
                    reportPaySuccessWithSub(purchase)
                }
            }
        }

        // An unacknowledged subscription with no profile id goes to onGooglePlaySub and the screen
        // fails with "you already had the sku". One with an id is verified by the presenter. An
        // acknowledged one leads to a fresh purchase through querySkuDetail.
        if (!isInAppPurchase) {
            if (!purchase.isAcknowledged) {
                if (purchase.accountIdentifiers == null
                    || TextUtils.isEmpty(purchase.accountIdentifiers!!.obfuscatedProfileId)
                ) {
                    billingManager?.verifyPurchase(this, purchase) { isSub, data ->
                        CallbackRegistry.callback.onGooglePlaySub(
                            purchase.products[0],
                            purchase.accountIdentifiers!!.obfuscatedProfileId,
                            purchase.isAutoRenewing,
                            isSub
                        )
                    }
                    finishWithError("you already had the sku")
                } else {
                    presenter.verifyPurchase(purchase)
                }
            } else {
                querySkuDetail()
            }
        } else {
            // Any owned in-app purchase matched above is sent to the presenter for verification,
            // which answers through onPurchaseAcknowledged or onPurchaseFailed.
            presenter.verifyPurchase(purchase)
        }
    }

    /**
     * Fills in the Play price and currency for the current goodsId, then asks the presenter to
     * create the order; the answer arrives in onPurchaseSuccess or onFailure.
     */
    private fun querySkuDetail() {
        Log.d("GSPayBillingV5Act", "querySkuDetail")
        billingManager?.queryProductDetails(
            PayManager.getInstance().orderInfo.goodsId,
            isInAppPurchase
        ) { success, result, message ->
            if (success) {
                val offerDetails = result?.oneTimePurchaseOfferDetails
                // Only one-time products carry oneTimePurchaseOfferDetails, so for subscriptions
                // googlePrice and googleCurrency keep their earlier values.
                if(result != null && offerDetails != null) {
                    // Play gives prices in micros: 4990000 divided by 1000000 at 4 places,
                    // HALF_UP, gives 4.99.
                    PayManager.getInstance().orderInfo.googlePrice = BigDecimal(
                        offerDetails.priceAmountMicros
                    )
                        .divide(BigDecimal("1000000"), 4, RoundingMode.HALF_UP)
                        .toDouble()
                    PayManager.getInstance().orderInfo.googleCurrency = offerDetails.priceCurrencyCode
                }
                presenter.startPay(
                    PayManager.getInstance().orderInfo,
                    PayManager.getInstance().productSku
                )
            } else {
                runOnUiThread {
                    showLongToast(message)
                    finishWithError(message)
                }
            }
        }
    }

    private fun onPurchaseSucceeded(purchase: Purchase) {
        handler.postDelayed(finishOnTimeout, 60000L)
        val accountIdentifiers = purchase.accountIdentifiers
        val orderId = accountIdentifiers?.obfuscatedProfileId
        if (accountIdentifiers != null && orderId != null) {
            PayManager.getInstance().setOrderId(orderId)

            // 单机游戏支持
            if(LoginDataStore.initData.productConfig.isSingleGame) {
                GooglePurchaseHelper.savePurchase(orderId, purchase.originalJson)
                runOnUiThread {
                    reportPaySuccess(purchase)
                }
            }

            presenter.verifyPurchase(purchase)
        } else {
            finishWithError("purchase obfuscatedProfileId is null")
        }
    }

    private fun finishWithError(error: String) {
        Log.d("GSPayBillingV5Act", "finishActivityForError: $error")
        GameSdk.getInstance().payCallback.onPayFailed(PayManager.getInstance().orderInfo.productOrderId,
            PayManager.getInstance().orderInfo.qkOrderNo, error)
        dismissAndFinish()
    }

    private fun finishWithCancel() {
        GameSdk.getInstance().payCallback.onPayCancel(PayManager.getInstance().orderInfo.productOrderId,
            PayManager.getInstance().orderInfo.qkOrderNo,
            "cancel")
        dismissAndFinish()
    }

    /**
     * Any exception from dismissLoading is only printed, so finish() is still reached.
     */
    private fun dismissAndFinish() {
        try {
            dismissLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    /**
     * Reports a verified purchase and marks its order finished. It returns without doing anything
     * when the purchase has no profile id. If the purchase is sandbox and SdkConfig is in sandbox
     * mode, the order is finished without a report. If the report throws, the exception is logged
     * and finishOrder is skipped.
     */
    private fun uploadPayInfo(purchase: Purchase, sandbox: Boolean) {
        Log.d("GSPayBillingV5Act", "uploadPayInfo " + purchase.products[0])
        if (purchase.accountIdentifiers == null
            || TextUtils.isEmpty(purchase.accountIdentifiers!!.obfuscatedProfileId)) {
            return
        }
        val orderId = purchase.accountIdentifiers!!.obfuscatedProfileId ?: return
        try {
            if (sandbox && SdkConfig.getInstance().isSandbox) {
                Log.d("GSPayBillingV5Act", "uploadPayInfo skip sandbox order")
                PayManager.getInstance().finishOrder(orderId)
                return
            }
            val data = PayManager.getInstance().orderInfo
            val orderInfo = PayManager.getInstance().findOrderInfo(orderId)
            // An order stored under this purchase's id keeps its own productOrderId; otherwise the
            // current order's id is used.
            val productOrderId = orderInfo?.productOrderId ?: data.productOrderId
            // With useGooglePrice, the price and currency come from querySkuDetail's Play values;
            // otherwise they are the amount and currency set on the order.
            val price: Double = if (SdkConfig.getInstance().useGooglePrice) data.googlePrice else data.doubleAmount
            val currency: String = if (SdkConfig.getInstance().useGooglePrice) data.googleCurrency else data.suggestCurrency
            val ext = mapOf("sandbox" to sandbox)
            PublicKeyHolder.reportPay(
                price,
                productOrderId,
                orderId,
                data.goodsId,
                data.orderSubject,
                currency,
                purchase,
                ext)
            PayManager.getInstance().finishOrder(orderId)
        } catch (e: Exception) {
            Log.e("GSPayBillingV5Act", "uploadPayInfo exception: " + e.message)
        }
    }

    /**
     * Called once the server order exists. The order number goes into order info and is passed to
     * launchBilling along with the user's uid, or an empty string when there is no user.
     */
    override fun onPurchaseSuccess(goodsId: String, quickOrderId: String) {
        PayManager.getInstance().orderInfo.qkOrderNo = quickOrderId
        dismissLoading()
        PayManager.getInstance().setOrderId(quickOrderId)
        val uid = LoginDataStore.userData?.uid?:""
        try {
            // A throw while launching is only logged: the screen stays open and no pay callback
            // fires.
            billingManager?.launchBilling(this, goodsId, uid, quickOrderId, ActivityCallback(this))
        } catch (e:Throwable) {
            Log.w("GSPayBillingV5Act", "launchBilling "+e.message)
        }
        awaitingLaunch = false
    }

    override fun onFailure(msg: String) {
        showLongToast(msg)
        AppUtils.reportFailure("create order failed", msg)
        finishWithError(msg)
    }

    /**
     * Single games already reported success when the purchase arrived, so the screen just closes.
     * Otherwise the purchase is checked again through the billing wrapper, uploaded, and the
     * success callbacks are sent on the UI thread.
     */
    override fun onPurchaseAcknowledged(purchase: Purchase, isSandbox: Boolean) {
        if(LoginDataStore.initData.productConfig.isSingleGame) {
            dismissAndFinish()
        } else {
            billingManager?.verifyPurchase(this, purchase) { success, message ->
                if (success) {
                    uploadPayInfo(purchase, isSandbox)
                    runOnUiThread {
                        val data = PayManager.getInstance().orderInfo
                        GameSdk.getInstance().payCallback.onPaySuccess(data.productOrderId,
                            data.qkOrderNo,
                            data.goodsId,
                            data.extrasParams)
                        GameSdk.getInstance().purchaseCallback.onPaySuccessWithPurchase(data.productOrderId,
                            data.qkOrderNo,
                            isSandbox,
                            purchase)
                    }
                    // Runs right after runOnUiThread; off the UI thread the callbacks are only
                    // queued when finish is requested.
                    dismissAndFinish()
                } else {
                    finishWithError(message)
                }
            }
        }
    }

    /**
     * A positive error code asks the billing wrapper to retry verification. The failure is then
     * shown and reported either way.
     */
    override fun onPurchaseFailed(purchase: Purchase, responseError: SdkException) {
        try {
            if (responseError.code > 0) {
                billingManager?.retryVerify(this, purchase, responseError.code)
            }
        } catch (e: Exception) {
            Log.w("GSPayBillingV5Act", "onVerifyPurchaseFail getErrorId exception " + e.message)
        }

        showLongToast(responseError.errorMessage)
        AppUtils.reportFailure("verify purchase failed", responseError.errorMessage)
        // Single games already reported success when the purchase arrived, so no failure callback
        // is sent for them.
        if(LoginDataStore.initData.productConfig.isSingleGame) {
            dismissAndFinish()
        } else {
            finishWithError(responseError.errorMessage)
        }
    }

    override fun onWaitingCancel() {
        if (awaitingLaunch) {
            finishWithCancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        billingManager?.release()
        billingManager = null
        handler.removeCallbacks(finishOnTimeout)
    }

    /**
     * Holds the activity weakly, so a Play flow result that arrives after the activity was
     * collected is dropped.
     */
    class ActivityCallback(activity: GoogleBillingV5Activity) :
        BillingClientWrapper.PurchaseFlowCallback {
        private val activityRef: WeakReference<GoogleBillingV5Activity>
        override fun onPurchase(purchase: Purchase) {
            // Loading was dismissed before the Play flow opened, so it is shown again while
            // verification runs.
            activityRef.get()?.showLoading("")
            activityRef.get()?.onPurchaseSucceeded(purchase)
        }

        override fun onError(message: String) {
            activityRef.get()?.finishWithError(message)
        }

        override fun onCancel() {
            activityRef.get()?.finishWithCancel()
        }

        init {
            activityRef = WeakReference(activity)
        }
    }

    companion object Launcher {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV5Activity::class.java))
        }

        /**
         * Same as reportPaySuccess but passes true as the third argument, the one
         * onPurchaseAcknowledged fills with isSandbox.
         */
        private fun reportPaySuccessWithSub(purchase:Purchase) {
            val info = PayManager.getInstance().getOrderInfo()

            val callback = GameSdk.getInstance().payCallback
            callback.onPaySuccess(info.productOrderId, info.qkOrderNo,info.goodsId, info.extrasParams)

            val purchaseCallback = GameSdk.getInstance().purchaseCallback
            purchaseCallback.onPaySuccessWithPurchase(info.productOrderId, info.qkOrderNo, true, purchase)
        }

        /**
         * Reads the current order info and sends both success callbacks, with false as the third
         * argument.
         */
        private fun reportPaySuccess(purchase:Purchase) {
            val info = PayManager.getInstance().getOrderInfo()

            val callback = GameSdk.getInstance().payCallback
            callback.onPaySuccess(info.productOrderId, info.qkOrderNo,info.goodsId, info.extrasParams)

            val purchaseCallback = GameSdk.getInstance().purchaseCallback
            purchaseCallback.onPaySuccessWithPurchase(info.productOrderId, info.qkOrderNo, false, purchase)
        }
    }
}
