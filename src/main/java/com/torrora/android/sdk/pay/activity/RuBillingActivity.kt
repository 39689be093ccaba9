/*
 * Runs one RuStore product purchase for the order held by OrderManager and reports the outcome
 * through the SDK pay callback. On creation it passes the launch intent to RuStore and queries the
 * product for the order's goodsId. A found product is cached and the presenter is asked to create
 * a server order. Its onOrderCreated reply records the pending order and starts a one-step
 * purchase, whose success uploads pay info and reports success. Query, order and purchase failures
 * end in finishWithError or finishWithCancel, which notify the callback and close through
 * dismissAndFinish. The companion handlers take the activity as a parameter.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkHolder
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.billing.CreateOrderPresenter
import com.torrora.billing.CreateOrderView
import com.torrora.billing.EventLogger
import com.torrora.billing.rustore.OrderManager
import com.torrora.billing.OrderUploader
import com.torrora.billing.PayErrorReporter
import com.torrelia.login.WaitingDialog
import com.torrelia.login.GameDataManager as UserManager
import java.util.concurrent.ConcurrentHashMap
import ru.rustore.sdk.pay.IntentInteractor
import ru.rustore.sdk.pay.RuStorePayClient
import ru.rustore.sdk.pay.model.AppUserId
import ru.rustore.sdk.pay.model.DeveloperPayload
import ru.rustore.sdk.pay.model.OrderId
import ru.rustore.sdk.pay.model.PreferredPurchaseType
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.ProductPurchaseResult
import ru.rustore.sdk.pay.model.RuStorePaymentException

class RuBillingActivity : MvpBaseActivity<CreateOrderPresenter>(), CreateOrderView, WaitingDialog.WaitingListener {

    companion object {
        /**
         * Static and keyed by the product id string, so entries outlive this activity. It is
         * filled only by a successful query and never cleared here.
         */
        private val productCache = ConcurrentHashMap<String, Product>()

        fun getProductCache(): ConcurrentHashMap<String, Product> = productCache

        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, RuBillingActivity::class.java))
        }

        /**
         * Called when the product query returns.
         */
        private fun onProductsQueried(self: RuBillingActivity, result: List<Product>) {
            // An empty list means the store returned nothing for goodsId, so the flow stops before
            // any server order is created.
            if (result.isEmpty()) {
                PayErrorReporter.report(self, "query sku(${OrderManager.getInstance().getCurrentOrder().goodsId}) is empty")
                self.finishWithError("query sku(${OrderManager.getInstance().getCurrentOrder().goodsId}) failed")
            } else {
                result.forEach {
                    productCache[it.productId.value] = it
                }
                // The server order is requested only after the product is confirmed. The presenter
                // answers with onOrderCreated or onOrderFailed.
                self.presenter.createOrder(OrderManager.getInstance().getCurrentOrder(), OrderManager.getInstance().getRoleInfo())
            }
        }

        /**
         * Called when the product query fails.
         */
        private fun onProductsQueryFailed(self: RuBillingActivity, e: Throwable) {
            Log.d("GSRuBillingAct", "getProducts addOnFailureListener ${e.message}")
            e.printStackTrace()
            PayErrorReporter.report(self, "query sku failed, ${e.message}")
            self.finishWithError("query sku failed, ${e.message}")
        }

        /**
         * Called when the purchase succeeds.
         */
        private fun onPurchaseSuccess(
            self: RuBillingActivity,
            quickOrderId: String,
            result: ProductPurchaseResult
        ) {
            // The upload runs before the success callback, and an upload exception is swallowed
            // inside uploadPayInfo, so success is still reported.
            self.uploadPayInfo(quickOrderId)
            OrderManager.getInstance().getCurrentOrder().apply {
                SdkHolder.getInstance().getPayCallback().onPaySuccess(productOrderId, qkOrderNo, goodsId, extrasParams)
            }
            self.dismissAndFinish()
        }

        /**
         * Called when the purchase call fails or user cancels.
         */
        private fun onPurchaseFailure(self: RuBillingActivity, e: Throwable) {
            // Only ProductPurchaseCancelled maps to onPayCancel. ProductPurchaseException and any
            // other error both report failure with the exception message.
            if (e is RuStorePaymentException.ProductPurchaseException) {
                Log.w("GSRuBillingAct", "billing failed, ${e.message}")
                self.finishWithError("purchase failed, ${e.message}")
            } else if (e is RuStorePaymentException.ProductPurchaseCancelled) {
                Log.d("GSRuBillingAct", "billing cancel")
                self.finishWithCancel()
            } else {
                Log.w("GSRuBillingAct", "billing failed, ${e.message}")
                self.finishWithError("purchase failed, ${e.message}")
            }
        }
    }

    private val intentInteractor: IntentInteractor by lazy { RuStorePayClient.instance.getIntentInteractor() }
    private var oneTimePurchase = true
    /**
     * Stays true until onOrderCreated has tried to launch the purchase, and gates the back button.
     */
    private var awaitingPurchase = true

    override fun createPresenter(): CreateOrderPresenter {
        return CreateOrderPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        try {
            // If the current order cannot be read, UninitializedPropertyAccessException is caught
            // and the activity closes without calling any pay callback.
            OrderManager.getInstance().getCurrentOrder().changeType(717)
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
            dismissAndFinish()
            return
        }
        // The intent is passed to RuStore only on a fresh start, so a recreated activity does not
        // process it twice. Later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            intentInteractor.proceedIntent(intent)
        }
        // 判断是否是订阅
        oneTimePurchase = "subs" != OrderManager.getInstance().getCurrentOrder().skuType
        startQuery()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intentInteractor.proceedIntent(intent)
    }

    private fun startQuery() {
        querySku()
    }

    private fun querySku() {
        Log.d("GSRuBillingAct", "query sku")
        RuStorePayClient.instance.getProductInteractor()
            .getProducts(listOf(ProductId(OrderManager.getInstance().getCurrentOrder().goodsId)))
            .addOnSuccessListener {
                onProductsQueried(this@RuBillingActivity, it)
            }.addOnFailureListener {
                onProductsQueryFailed(this@RuBillingActivity, it)
            }
    }

    override fun onBackPressed() {
        // Once the purchase has been launched, back presses are ignored, so the outcome comes only
        // from the purchase listeners.
        if (awaitingPurchase) {
            finishWithCancel()
        }
    }

    /**
     * 调用扣款
     */
    override fun onOrderCreated(goodsId: String, quickOrderId: String) {
        // The order number is stored first so that finishWithError and finishWithCancel report it
        // from here on.
        OrderManager.getInstance().getCurrentOrder().qkOrderNo = quickOrderId
        dismissLoading()
        // Saving the pending order before the purchase lets uploadPayInfo later find the CP order
        // number recorded at this point.
        OrderManager.getInstance().savePendingOrder(quickOrderId)
        try {
            // 构造支付参数
            val productId = ProductId(goodsId)
            val orderId = OrderId(quickOrderId)
            val developerPayload =
                DeveloperPayload(quickOrderId)
            // Missing user data yields an empty uid rather than aborting the purchase.
            val uid = UserManager.userData?.uid ?: ""
            val appUserId = AppUserId(uid)
            val purchaseParams = ProductPurchaseParams(
                productId = productId,
                orderId = orderId,
                developerPayload = developerPayload,
                appUserId = appUserId
            )

            val purchaseInteractor =
                RuStorePayClient.instance.getPurchaseInteractor()
            purchaseInteractor
                .purchase(
                    productPurchaseParams = purchaseParams,
                    preferredPurchaseType = PreferredPurchaseType.ONE_STEP
                )
                .addOnSuccessListener {
                    onPurchaseSuccess(this@RuBillingActivity, quickOrderId, it)
                }.addOnFailureListener {
                    onPurchaseFailure(this@RuBillingActivity, it)
                }
        } catch (e: Throwable) {
            // Covers exceptions thrown while building the params or starting the call. Failures
            // delivered asynchronously go to onPurchaseFailure instead.
            Log.w("GSRuBillingAct", "purchase Throwable ${e.message}")
            finishWithError("purchase Throwable ${e.message}")
        }
        // This is set even after the catch branch, which is already finishing the activity.
        awaitingPurchase = false
    }

    /**
     * 下单时报错回调
     *
     * @param msg
     */
    override fun onOrderFailed(msg: String) {
        // The message is shown to the user, logged as an event, then reported through onPayFailed.
        showLongToast(msg)
        EventLogger.log("create order failed", msg)
        finishWithError(msg)
    }

    /**
     * 结束界面，返回错误信息
     *
     * @param error
     */
    private fun finishWithError(error: String) {
        Log.d("GSRuBillingAct", "finishActivityForError: $error")
        // Before onOrderCreated runs, qkOrderNo holds whatever the current order already had.
        SdkHolder.getInstance().getPayCallback()
            .onPayFailed(OrderManager.getInstance().getCurrentOrder().productOrderId, OrderManager.getInstance().getCurrentOrder().qkOrderNo, error)
        dismissAndFinish()
    }

    /**
     * 结束界面，返回支付中断信息
     */
    override fun finishWithCancel() {
        SdkHolder.getInstance().getPayCallback().onPayCancel(
            OrderManager.getInstance().getCurrentOrder().productOrderId, OrderManager.getInstance().getCurrentOrder().qkOrderNo, "cancel"
        )
        dismissAndFinish()
    }

    /**
     * 关闭loading，结束界面
     */
    private fun dismissAndFinish() {
        try {
            // Exceptions from dismissing the loading dialog are swallowed so finish() still runs.
            dismissLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    /**
     * 上传订单
     */
    private fun uploadPayInfo(quickOrderId: String) {
        Log.d("GSRuBillingAct", "uploadPayInfo $quickOrderId")
        // With an empty order number nothing is uploaded and no pending record is removed.
        if (TextUtils.isEmpty(quickOrderId)) {
            return
        }

        try {
            val curOrder = OrderManager.getInstance().getCurrentOrder()
            val payLog = OrderManager.getInstance().getPendingOrder(quickOrderId)

            // 有延时上传就使用延时上传记录的CP订单号，否则使用当前的CP订单号
            val cpOrderNo = payLog?.productOrderId ?: curOrder.productOrderId

            // 上传订单到服务器
            OrderUploader.upload(
                curOrder.amount,
                cpOrderNo,
                quickOrderId,
                curOrder.goodsId,
                curOrder.orderSubject,
                curOrder.suggestCurrency,
                null
            )
            // The pending record is removed only after upload returns without throwing. On an
            // exception it stays saved and the error is only logged.
            OrderManager.getInstance().removePendingOrder(quickOrderId)
        } catch (e: Exception) {
            Log.e("GSRuBillingAct", "uploadPayInfo exception: ${e.message}")
        }
    }
}
