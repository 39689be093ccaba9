/*
 * Runs one Google Play purchase for the order that GooglePayManager currently holds. The billing
 * connection is opened first, then feature support is checked. Next comes a search for an
 * already-owned purchase of the same goods id; if there is none, product details are queried and
 * the presenter is asked to submit an order. onPurchaseSuccess launches the Play purchase screen,
 * and WeakPurchaseCallback routes its result into processPurchase for server verification.
 * Verification answers arrive in onPurchaseConsumed or onPurchaseError, which consume or
 * acknowledge, report, and notify the SessionManager payment listeners. The GooglePayManager order
 * info, the billing client and canCancel are shared across these steps.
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
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SessionManager
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrelia.login.GameDataManager
import com.torrora.android.sdk.account.AppVersionProvider
import com.torrelia.login.CallbackRegistry
import com.torrora.internal.GoogleBillingPresenter
import com.torrora.android.sdk.account.GooglePayManager
import com.torrora.android.sdk.account.GooglePlayBilling
import com.torrelia.login.WaitingDialog
import com.torrora.android.sdk.account.NewUserTracker
import com.torrora.android.sdk.account.OrderReporter
import com.torrora.android.sdk.account.PurchaseCallback
import com.torrelia.login.SdkException as ResponseError
import com.torrelia.login.SdkConfig
import java.lang.ref.WeakReference
import kotlin.UninitializedPropertyAccessException

/**
 * Google Billing V5 Activity
 * 使用Google Play Billing实现支付和订阅流程
 */
class GoogleBillingV5Activity : MvpBaseActivity<GoogleBillingPresenter>(),
    PurchaseCallback,
    WaitingDialog.WaitingListener {
    
    /**
     * Only opens the page; the caller must have set up GooglePayManager's order info first, or
     * onCreate closes the page straight away.
     */
    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV5Activity::class.java))
        }
    }
    
    /**
     * Main-looper handler used only for the verification timeout; the runnable is posted in
     * processPurchase and removed in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable { dismissAndFinish() }
    
    /**
     * Fixed in onCreate from the order's skuType: false only for "subs". It picks the product type
     * for queries and the branch taken in handlePurchase.
     */
    private var isInAppPurchase = true
    /**
     * Nulled in onDestroy, so callbacks that arrive later reach billing?. calls that do nothing.
     */
    private var billing: GooglePlayBilling? = GooglePlayBilling()
    /**
     * Back press cancels the payment only while this is true; it turns false once the purchase
     * screen has been launched.
     */
    private var canCancel = true
    
    override fun createPresenter(): GoogleBillingPresenter {
        return GoogleBillingPresenter(this)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        
        showLoading("")
        
        // If the order info cannot be read, the page closes through dismissAndFinish without
        // telling any payment listener.
        try {
            val orderInfo = GooglePayManager.getInstance().orderInfo
            orderInfo.changeType(30)
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
            dismissAndFinish()
            return
        }
        
        // Example: skuType "subs" gives isInAppPurchase false and sign type SUBSCRIPTIONS-V3; any
        // other value, such as "inapp", gives SIGNATURE-V3.
        isInAppPurchase = "subs" != GooglePayManager.getInstance().orderInfo.skuType
        presenter.setSignType(if (isInAppPurchase) "SIGNATURE-V3" else "SUBSCRIPTIONS-V3")
        
        // The single-game setting overrides the sign type chosen above, whatever the sku type.
        if (GameDataManager.initData.productConfig.isSingleGame) {
            presenter.setSignType("SINGLEPLAYERGAME-V3")
        }
        
        // With this switch on, no billing runs at all: the payment is tracked with an empty third
        // argument and no purchase, and the primary listener gets success with an empty quick
        // order id.
        if (GameDataManager.initData.productConfig.adZhifuSwt) {
            val orderInfo = GooglePayManager.getInstance().orderInfo
            Log.d("GSPayBillingV5Act", "pay report test $orderInfo")
            NewUserTracker.trackPayment(
                orderInfo.amount.toString(),
                orderInfo.productOrderId,
                "",
                orderInfo.goodsId,
                orderInfo.orderSubject,
                orderInfo.suggestCurrency,
                null
            )
            SessionManager.getPayment().primary?.onPaySuccess(
                orderInfo.productOrderId, "", orderInfo.goodsId, orderInfo.extrasParams
            )
            dismissAndFinish()
            return
        }
        
        // The rest of the flow starts only after a connection; a failed connection ends as a pay
        // failure carrying the error text.
        billing?.startConnection(this, object : GooglePlayBilling.ConnectListener {
            override fun onConnected() {
                startBillingFlow()
            }
            
            override fun onConnectFailed(error: String) {
                finishWithError(error)
            }
        })
    }
    
    /**
     * If the feature check fails, the flow is handed to the V4 activity and this page closes.
     * Otherwise owned purchases are searched before any new order is created.
     */
    private fun startBillingFlow() {
        billing?.checkFeatureSupport(applicationContext) { supported ->
            if (!supported) {
                Log.w("GSPayBillingV5Act", "not support ProductDetail")
                GoogleBillingV4Activity.fallback(this)
                dismissAndFinish()
                return@checkFeatureSupport
            }
            
            // 查询未完成的购买
            billing?.queryPendingPurchases(
                applicationContext,
                isInAppPurchase,
                WeakReference<(Boolean, List<Purchase>, String) -> Unit> { success, purchases, error ->
                    if (success) {
                        // Only the first product of each purchase is compared with the goods id,
                        // and only PURCHASED state counts. The first match is handled and the rest
                        // are ignored; with no match a new order starts.
                        var purchased = false
                        for (purchase in purchases) {
                            if (purchase.products[0] == GooglePayManager.getInstance().orderInfo.goodsId
                                && purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                            ) {
                                purchased = true
                                handlePurchase(purchase)
                                break
                            }
                        }
                        if (!purchased) {
                            querySkuDetail()
                        }
                    } else {
                        finishWithError(error)
                    }
                }
            )
        }
    }
    
    /**
     * Deals with a purchase the user already owns. The stored local order keyed by its profile id
     * is removed first.
     */
    private fun handlePurchase(purchase: Purchase) {
        // 清理本地订单
        if (purchase.accountIdentifiers != null && !TextUtils.isEmpty(purchase.accountIdentifiers!!.obfuscatedProfileId)) {
            val localOrder = GooglePayManager.getInstance().findOrderInfo(purchase.accountIdentifiers!!.obfuscatedProfileId)
            if (localOrder != null) {
                GooglePayManager.getInstance().removeOrderInfo(localOrder)
            }
        }
        
        val identifiers = purchase.accountIdentifiers
        
        // 单机游戏：已记录的订单补发上报，否则记录并通知支付成功
        if (GameDataManager.initData.productConfig.isSingleGame) {
            val profileId = identifiers?.obfuscatedProfileId
            if (profileId != null) {
                if (OrderReporter.INSTANCE.isRecorded(profileId)) {
                    billing?.consumeOrAckPurchase(this, purchase) { success, error ->
                        uploadPayInfo(purchase, false)
                    }
                } else {
                    OrderReporter.INSTANCE.record(profileId, purchase.originalJson)
                    runOnUiThread { notifyPaySuccess(purchase, true) }
                }
            }
        }
        
        // 消耗型商品或订阅
        if (isInAppPurchase) {
            presenter.verifyPurchase(purchase)
        } else if (!purchase.isAcknowledged) {
            if (identifiers != null && !TextUtils.isEmpty(identifiers.obfuscatedProfileId)) {
                presenter.verifyPurchase(purchase)
            } else {
                billing?.consumeOrAckPurchase(this, purchase) { success, error ->
                    CallbackRegistry.sdkCallback.onGooglePlaySub(
                        purchase.products[0],
                        purchase.accountIdentifiers!!.obfuscatedProfileId,
                        purchase.isAutoRenewing,
                        success
                    )
                }
                finishWithError("you already had the sku")
            }
        } else {
            querySkuDetail()
        }
    }
    
    /**
     * The returned product details are not used here; success only means the presenter submits the
     * current order and role info. The failure path is run on the UI thread because it shows a
     * toast.
     */
    private fun querySkuDetail() {
        Log.d("GSPayBillingV5Act", "querySkuDetail")
        billing?.querySkuDetails(
            GooglePayManager.getInstance().orderInfo.goodsId,
            isInAppPurchase
        ) { success, productDetails, error ->
            if (success) {
                presenter.submitOrder(
                    GooglePayManager.getInstance().orderInfo,
                    GooglePayManager.getInstance().roleInfo
                )
            } else {
                runOnUiThread {
                    showLongToast(error)
                    finishWithError(error)
                }
            }
        }
    }
    
    /**
     * Stores the server order id on the current order and binds it as the profile before the
     * purchase screen opens. An empty uid is passed when there is no user data.
     */
    override fun onPurchaseSuccess(goodsId: String, quickOrderId: String) {
        GooglePayManager.getInstance().orderInfo.setQkOrderNo(quickOrderId)
        dismissLoading()
        
        GooglePayManager.getInstance().bindOrderProfile(quickOrderId)
        
        val uid = GameDataManager.userData?.uid ?: ""
        try {
            billing?.launchBilling(
                this,
                goodsId,
                uid,
                quickOrderId,
                WeakPurchaseCallback(this)
            )
        } catch (e: Throwable) {
            // A launch failure is only logged, so the page stays open, and canCancel still becomes
            // false below.
            Log.w("GSPayBillingV5Act", "launchBilling " + e.message)
        }
        canCancel = false
    }
    
    override fun finishWithCancel() {
        SessionManager.getPayment().primary.onPayCancel(
            GooglePayManager.getInstance().orderInfo.productOrderId,
            GooglePayManager.getInstance().orderInfo.qkOrderNo,
            "cancel"
        )
        dismissAndFinish()
    }
    
    /**
     * The report is labelled as an order-creation failure before the pay-failed callback fires.
     */
    override fun onPurchaseFailed(error: String) {
        showLongToast(error)
        AppVersionProvider.report("create order failed", error)
        finishWithError(error)
    }
    
    /**
     * For single games, success was already reported when the purchase was recorded, so this only
     * closes the page. Other games consume or acknowledge first, and upload and notify only on
     * success.
     */
    override fun onPurchaseConsumed(purchase: Purchase, isGooglePlaySandboxOrder: Boolean) {
        if (GameDataManager.initData.productConfig.isSingleGame) {
            dismissAndFinish()
        } else {
            billing?.consumeOrAckPurchase(this, purchase) { success, error ->
                if (success) {
                    uploadPayInfo(purchase, isGooglePlaySandboxOrder)
                    runOnUiThread { notifyPaySuccess(purchase, isGooglePlaySandboxOrder) }
                    dismissAndFinish()
                } else {
                    finishWithError(error)
                }
            }
        }
    }
    
    /**
     * Only a positive error code is passed to the billing helper; exceptions there are logged so
     * the toast and report still run. Single games close without calling onPayFailed.
     */
    override fun onPurchaseError(purchase: Purchase, error: ResponseError) {
        try {
            if (error.code > 0) {
                billing?.handleBillingError(this, purchase, error.code)
            }
        } catch (e: Exception) {
            Log.w("GSPayBillingV5Act", "onVerifyPurchaseFail getErrorId exception ${e.message}")
        }
        
        val errorMsg = error.errorMessage
        showLongToast(errorMsg)
        AppVersionProvider.report("verify purchase failed", errorMsg)
        
        if (GameDataManager.initData.productConfig.isSingleGame) {
            dismissAndFinish()
        } else {
            finishWithError(errorMsg)
        }
    }
    
    /**
     * Skips purchases that have no profile id.
     */
    private fun uploadPayInfo(purchase: Purchase, isGooglePlaySandboxOrder: Boolean) {
        Log.d("GSPayBillingV5Act", "uploadPayInfo ${purchase.products[0]}")
        
        val accountId = purchase.accountIdentifiers
        if (accountId == null || TextUtils.isEmpty(accountId.obfuscatedProfileId)) {
            return
        }
        
        val profileId = accountId.obfuscatedProfileId!!
        
        try {
            // Sandbox orders are skipped only when both the purchase flag and the SDK config say
            // sandbox; the local record is still removed.
            if (isGooglePlaySandboxOrder && SdkConfig.getInstance().isSandbox) {
                Log.d("GSPayBillingV5Act", "uploadPayInfo skip sandbox order")
                GooglePayManager.getInstance().removeOrderById(profileId)
                return
            }
            
            val currentOrder = GooglePayManager.getInstance().orderInfo
            val localOrder = GooglePayManager.getInstance().findOrderInfo(profileId)
            
            // The stored local order's id wins; example: a local order whose productOrderId is
            // null falls back to the current order's id.
            val productOrderId = if (localOrder != null) {
                localOrder.productOrderId ?: currentOrder.productOrderId
            } else {
                currentOrder.productOrderId
            }
            
            NewUserTracker.trackPayment(
                currentOrder.amount.toString(),
                productOrderId,
                profileId,
                currentOrder.goodsId,
                currentOrder.orderSubject,
                currentOrder.suggestCurrency,
                purchase
            )
            
            GooglePayManager.getInstance().removeOrderById(profileId)
        } catch (e: Exception) {
            Log.e("GSPayBillingV5Act", "uploadPayInfo exception: ${e.message}")
        }
    }
    
    /**
     * The ids come from the current order info, not from the purchase. The primary listener is
     * called first, then the secondary one with the purchase and sandbox flag.
     */
    private fun notifyPaySuccess(purchase: Purchase, isSandbox: Boolean) {
        val orderInfo = GooglePayManager.getInstance().orderInfo
        val productOrderId = orderInfo.productOrderId
        val quickOrderId = orderInfo.qkOrderNo
        val goodsId = orderInfo.goodsId
        val extraParams = orderInfo.extrasParams
        
        SessionManager.getPayment().primary.onPaySuccess(
            productOrderId, quickOrderId, goodsId, extraParams
        )
        SessionManager.getPayment().secondary.onPaySuccessWithPurchase(
            productOrderId, quickOrderId, isSandbox, purchase
        )
    }
    
    /**
     * The current product and server order ids are reported to the primary listener with the error
     * before the page closes.
     */
    private fun finishWithError(error: String) {
        Log.d("GSPayBillingV5Act", "finishActivityForError: $error")
        SessionManager.getPayment().primary.onPayFailed(
            GooglePayManager.getInstance().orderInfo.productOrderId,
            GooglePayManager.getInstance().orderInfo.qkOrderNo,
            error
        )
        dismissAndFinish()
    }
    
    /**
     * super is not called, so once canCancel is false a back press does nothing.
     */
    override fun onBackPressed() {
        if (canCancel) {
            finishWithCancel()
        }
    }
    
    /**
     * Errors while hiding the loading dialog are swallowed so that finish() still runs.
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
     * Disconnects billing and drops the pending timeout so it cannot fire after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        billing?.disconnect()
        billing = null
        handler.removeCallbacks(timeoutRunnable)
    }
    
    /**
     * Holds the activity weakly, so billing callbacks do not keep a destroyed page alive; once it
     * has been collected, each callback does nothing.
     */
    class WeakPurchaseCallback(activity: GoogleBillingV5Activity) : GooglePlayBilling.PurchaseCallback {
        private val activityRef = WeakReference(activity)
        
        override fun onPaySuccess(purchase: Purchase) {
            activityRef.get()?.showLoading("")
            activityRef.get()?.processPurchase(purchase)
        }
        
        override fun onPayFailed(error: String) {
            activityRef.get()?.finishWithError(error)
        }
        
        override fun onPayCancel() {
            activityRef.get()?.finishWithCancel()
        }
    }
    
    /**
     * Posts a 60000 ms timeout that closes the page if verification has not ended it by then. The
     * profile id is bound before verification. Single games record the purchase and report success
     * first. A purchase without a profile id ends as a failure.
     */
    private fun processPurchase(purchase: Purchase) {
        // 超时后关闭页面
        handler.postDelayed(timeoutRunnable, 60000)
        
        val identifiers = purchase.accountIdentifiers
        val profileId = identifiers?.obfuscatedProfileId
        
        if (profileId != null) {
            GooglePayManager.getInstance().bindOrderProfile(profileId)
            
            if (GameDataManager.initData.productConfig.isSingleGame) {
                OrderReporter.INSTANCE.record(profileId, purchase.originalJson)
                runOnUiThread { notifyPaySuccess(purchase, false) }
            }
            
            presenter.verifyPurchase(purchase)
        } else {
            finishWithError("purchase obfuscatedProfileId is null")
        }
    }
}
