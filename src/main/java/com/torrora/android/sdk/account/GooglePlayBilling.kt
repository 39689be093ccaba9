/*
 * Wraps a Play Billing client for buying, checking and settling purchases. startConnection builds
 * the client with this object as purchase listener and sets the shared ready flag, which the
 * query, consume, acknowledge and feature-check methods test before using the client.
 * launchBilling takes product details from the companion cache that querySkuDetails fills, stores
 * the caller's PurchaseCallback, and onPurchasesUpdated sends the flow's result to it.
 * checkPendingOrders and checkPreRegOrder query owned purchases; paid ones go through
 * ReceiptVerifier, then are consumed or acknowledged depending on hasAutoRenewing, after which the
 * order stored in GooglePayManager is tracked, reported to the session's payment callbacks and
 * removed. Server error codes from verification go to handleBillingError, which may consume a
 * purchase and drop its order.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import org.greenrobot.eventbus.EventBus
import com.torrora.android.sdk.OrderCheckService
import com.torrora.android.sdk.SessionManager
import com.torrora.android.sdk.http.SDKHttpUtils
import com.torrelia.login.GameDataManager
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Google Play Billing Library 管理类
 *
 * 封装 Google Play Billing V5 的连接、查询、购买、消费和服务端校验逻辑。
 *
 * 主要功能：
 * <ul>
 *   <li>连接 Google Play Billing Service</li>
 *   <li>查询商品详情和订阅信息</li>
 *   <li>处理支付流程并回调结果</li>
 *   <li>消费和确认订单</li>
 *   <li>处理支付异常</li>
 *   <li>服务端订单校验</li>
 * </ul>
 *
 * 使用方法：
 * 1. 实现 [ConnectListener] 连接 Google Play 服务
 * 2. 调用需要的 API 进行查询或支付
 * 3. 实现 [PurchaseCallback] 处理支付结果
 *
 */
open class GooglePlayBilling(
) : PurchasesUpdatedListener {

    private val logTag="GSPayGPV5Helper"

    /**
     * 购买结果回调
     */
    private var purchaseListener:PurchaseCallback? = null

    /**
     * Billing 客户端
     */
    private var billingClient: BillingClient? = null

    /**
     * 连接是否已就绪
     */
    private var ready: Boolean = false

    /**
     * 是否需要重连
     */
    private var needsReconnect: Boolean = false

    /**
     * 购买结果回调接口
     *
     * 用于处理支付过程中的各种结果。
     */
    interface PurchaseCallback {
        /**
         * 支付成功回调
         *
         * @param purchase Google Play 交易记录信息
         */
        fun onPaySuccess(purchase:Purchase)

        /**
         * 支付失败回调
         *
         * @param failInfo 失败信息描述
         */
        fun onPayFailed(failInfo: String)

        /**
         * 支付取消回调
         *
         * 用户主动取消支付时触发。
         */
        fun onPayCancel()
    }

    /**
     * 连接状态监听器
     *
     * 用于处理 Google Play Billing Service 的连接状态变化。
     */
    interface ConnectListener {
        /**
         * 连接成功回调
         *
         * 可以开始进行商品查询和支付操作。
         */
        fun onConnected()

        /**
         * 连接失败回调
         *
         * @param connectInfo 失败信息描述
         */
        fun onConnectFailed(connectInfo: String)
    }

    /**
     * 消费订单
     *
     * 消费指定的购买订单，并通过回调返回结果。
     *
     * @param context 上下文
     * @param purchase 购买记录
     * @param consumeCallback 消费回调
     */
    private fun consumePurchase(
        context: Context,
        purchase: Purchase,
        consumeCallback: WeakReference<(Boolean, String) -> Unit>
    ) {
        Log.d(logTag,"consumePurchase")
        // Only a ready connection sends the consume request; otherwise the else branch reports
        // failure at once and no request is made.
        if (ready){
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build()

            // Callers pass the callback weakly; it is held until the answer arrives, so a callback
            // that only this call refers to still gets it.
            val callback = consumeCallback.get()
            // The response code alone decides the outcome and the returned token is ignored; a
            // failure message carries the code, as in "consumePurchase failed, code N".
            billingClient?.consumeAsync(consumeParams) { billingResult, _ ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(logTag,"consume purchase success")
                    callback?.invoke(true,"")
                } else {
                    Log.e(logTag,"consume purchase failed")
                    callback?.invoke(false,"consumePurchase failed, code ${billingResult.responseCode}")
                }
            }
        }else{
            // If the weak reference has already been cleared, the failure is not reported to
            // anyone.
            consumeCallback.get()?.invoke(false,"billing client not ready")
        }
    }

    /**
     * 确认订单
     *
     * 确认订阅类型订单。
     *
     * @param context 上下文
     * @param purchase 购买记录
     * @param ackCallback 确认回调
     */
    private fun acknowledgePurchase(
        context: Context,
        purchase: Purchase,
        ackCallback: (Boolean, String) -> Unit
    ){
        Log.d(logTag , "ackPurchase" )
        // Already acknowledged purchases report success without touching the client, so this path
        // succeeds even while the connection is not ready.
        if (purchase.isAcknowledged) {
            Log.d(logTag,"purchase isAcknowledged")
            ackCallback.invoke(true,"")
            return
        }
        if(ready){
            // 确认订阅
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // The non-null assertion relies on ready only becoming true inside the setup listener
            // created after startConnection has assigned the client.
            billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) {
                // 处理确认结果
                if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                    // 确认成功
                    Log.d(logTag,"purchase acknowledge success")
                    ackCallback.invoke(true,"")
                } else {
                    // 处理错误
                    Log.d(logTag,"purchase acknowledge failed")
                    // The callback receives the response code in the message so callers such as
                    // verifyHistoryPurchase can log it.
                    ackCallback.invoke(false,"acknowledge failed, code ${it.responseCode}")
                }
            }
        }else{
            Log.d(logTag,"billingClient not ready")
            ackCallback.invoke(false,"billing client not ready")
        }
    }

    /**
     * 处理购买记录
     *
     * 处理购买记录，包括校验和消费。
     *
     * @param context 上下文
     * @param purchase 购买记录
     */
    private fun verifyHistoryPurchase(context: Context, purchase: Purchase) {
        val obfuscatedProfileId: String? = purchase.accountIdentifiers?.obfuscatedProfileId
        val isSubscription = hasAutoRenewing(purchase)
        // Acknowledged subscriptions skip server verification and are only reported to the SDK
        // callback with the first product id and the auto-renew flag; a purchase whose JSON lacks
        // the autoRenewing key never takes this branch.
        if (isSubscription && purchase.isAcknowledged) {
            SdkCallbacks.getSdkCallback().onGooglePlaySub(purchase.products[0], obfuscatedProfileId, purchase.isAutoRenewing,true)
            return
        }
        // Purchases carrying no profile id are skipped entirely: no verification, no consume and
        // no callback.
        if (obfuscatedProfileId != null) {
            Log.d(logTag, "verifyHistoryPurchase $obfuscatedProfileId")

            // The version string sent to ReceiptVerifier is SINGLEPLAYERGAME-V3 whenever the
            // config marks a single-player game; otherwise subscriptions get SUBSCRIPTIONS-V3 and
            // one-off products SIGNATURE-V3.
            var signVersion: String
            // 单机
            if (AccountDataManager.initData.productConfig.isSingleGame){
                Log.d(logTag, "is SingleGame")
                signVersion = "SINGLEPLAYERGAME-V3"
            }else{
                // 网游
                signVersion =  if(isSubscription) "SUBSCRIPTIONS-V3" else "SIGNATURE-V3"
            }

            ReceiptVerifier.verify(
                purchase,
                signVersion,
                object : ApiCallback<JSONObject> {
                    // isSandbox is true only when data.isSandbox equals 1; a missing data object
                    // gives null and a missing field gives 0, both false.
                    override fun onSuccess(result: JSONObject) {
                        //  网游需要消费
                        // data 中 isSandbox 为 1 表示沙盒订单
                        val isSandbox = result.optJSONObject("data")?.optInt("isSandbox") == 1
                        // Single-player games go through processOrderPurchase, which decides by
                        // OrderReporter whether to report or to consume; online games consume or
                        // acknowledge first and notify only when that succeeds.
                        if (AccountDataManager.initData.productConfig.isSingleGame){
                            // 单机不需要消耗
                            // 校验通过后，未上报的上报服务端
                            processOrderPurchase(context,purchase,isSandbox)
                        }else{
                            consumeOrAckPurchase(context,purchase){ consumeStatus: Boolean, consumeMsg: String ->
                                if(consumeStatus){
                                    // With a stored order, tracking uses its amount, currency and
                                    // subject, both payment callbacks fire, and the order is then
                                    // removed from GooglePayManager.
                                    val orderInfo = GooglePayManager.getInstance().getOrderInfo(obfuscatedProfileId)
                                    if (orderInfo != null) {
                                        NewUserTracker.trackOrder(orderInfo.amount.toString(),
                                            orderInfo.productOrderId,
                                            obfuscatedProfileId,
                                            orderInfo.goodsId,
                                            orderInfo.orderSubject,
                                            orderInfo.suggestCurrency,
                                            purchase)

                                        SessionManager.getInstance().paymentCallback?.onPaySuccess(orderInfo.productOrderId,orderInfo.qkOrderNo,orderInfo.goodsId,orderInfo.extrasParams)
                                        SessionManager.getInstance().googlePaymentCallback.onPaySuccessWithPurchase(orderInfo.productOrderId,orderInfo.qkOrderNo,isSandbox,purchase)
                                        GooglePayManager.getInstance().removeOrder(obfuscatedProfileId)
                                    } else {
                                        // Without a stored order the purchase is still tracked,
                                        // with the literal amount 1, an empty order id, subject
                                        // historyOrder, currency USD and the first product id, and
                                        // no payment callback fires.
                                        NewUserTracker.trackOrder(
                                            "1",
                                            "",
                                            obfuscatedProfileId,
                                            purchase.products[0],
                                            "historyOrder",
                                            "USD",
                                            null)
                                    }
                                }else{
                                    // A failed consume or acknowledge only logs; the purchase
                                    // stays owned, so a later pending-order query returns it and
                                    // it goes through verification again.
                                    Log.w(logTag, "consumeOrAckPurchase $consumeMsg")
                                }
                            }
                        }
                    }

                    override fun onFailed(error: ApiException) {
                        try {
                            // Verification failures pass the server error code on; any exception
                            // thrown while handling it is caught and dropped so it cannot escape
                            // the verifier's callback.
                            handleBillingError(context,purchase, error.code)
                        }catch (e:Exception){

                        }
                    }
                })
        }
    }

    /**
     * 处理订单上报
     *
     * 处理订单上报和校验。
     *
     * @param purchase 购买记录
     * @param isSandbox 是否为沙盒模式
     */
    private  fun processOrderPurchase(context: Context,purchase: Purchase, isSandbox: Boolean){
        // 游戏侧与cp透传的订单号
        val obfuscatedProfileId: String = purchase.accountIdentifiers?.obfuscatedProfileId ?: return

        // 已上报则消费订单，未上报则上报服务器
        if (OrderReporter.hasReported(obfuscatedProfileId)) {

            // The success flag is ignored here, so tracking and order removal run even when
            // consuming or acknowledging failed.
            consumeOrAckPurchase(context,purchase){ _: Boolean, error: String ->
                val orderInfo = GooglePayManager.getInstance().getOrderInfo(obfuscatedProfileId)
                // With a stored order the real amount and currency are tracked and the order
                // removed; without one the same placeholder values as in verifyHistoryPurchase are
                // used.
                if (orderInfo != null) {
                    NewUserTracker.trackOrder(orderInfo.amount.toString(),
                        orderInfo.productOrderId,
                        obfuscatedProfileId,
                        orderInfo.goodsId,
                        orderInfo.orderSubject,
                        orderInfo.suggestCurrency,
                        purchase)
                    GooglePayManager.getInstance().removeOrder(obfuscatedProfileId)
                } else {
                    NewUserTracker.trackOrder(
                        "1",
                        "",
                        obfuscatedProfileId,
                        purchase.products[0],
                        "historyOrder",
                        "USD",
                        null)
                }
            }
        } else {
            // 未上报过则上报，然后通知 CP
            OrderReporter.report(obfuscatedProfileId, purchase.originalJson)
            // 回到主线程
            Handler(Looper.getMainLooper()).post {
                // Posting to the main looper makes the payment callbacks run on the UI thread
                // whatever thread the verification answer arrived on; this branch itself does not
                // consume the purchase, which happens only on a pass where hasReported returns
                // true.
                reportPaySuccess(obfuscatedProfileId, isSandbox,purchase)
            }
        }
    }

    /**
     * 报告支付成功
     *
     * 通知回调接口支付成功。
     *
     * @param obfuscatedProfileId 订单ID
     * @param isSandbox 是否为沙盒模式
     * @param purchase 购买记录
     */
    private  fun reportPaySuccess(
        obfuscatedProfileId: String,
        isSandbox: Boolean,
        purchase: Purchase,
    ) {
        // When no order is stored under this id, neither payment callback is called.
        val orderInfo = GooglePayManager.getInstance().getOrderInfo(obfuscatedProfileId)
        if (orderInfo != null) {
            // 调用支付
            SessionManager.getInstance().paymentCallback.onPaySuccess(orderInfo.productOrderId,orderInfo.qkOrderNo,orderInfo.goodsId,orderInfo.extrasParams)
            SessionManager.getInstance().googlePaymentCallback.onPaySuccessWithPurchase(orderInfo.productOrderId,orderInfo.qkOrderNo, isSandbox,purchase)
        }
    }

    /**
     * 绑定预注册用户
     */
    private fun bindPreRegUser() {
        val userData = GameDataManager.userData
        // Runs only with stored user data and a registered pre-register listener, and the request
        // is sent only when the uid is non-empty.
        if (userData == null || SdkCallbacks.getPreRegisterListener() == null) return
        if (!TextUtils.isEmpty(userData.uid)) {
            SDKHttpUtils.request(
                "/v1/auth/bdPreUser", null,
                object : ApiCallback<JSONObject?> {
                    // On success the device's pre-register flag is cleared and the listener told,
                    // but only while the session still holds a context.
                    override fun onSuccess(result: JSONObject?) {
                        SessionManager.getInstance().context?.let {
                            DeviceInfo.setPreRegUser(it, false)
                            SdkCallbacks.getPreRegisterListener()?.onCheckSuccess()
                        }
                    }

                    override fun onFailed(error: ApiException) {
                        // A failure only logs, so the pre-register flag set by checkPreRegOrder
                        // stays true.
                        Log.e(logTag, "bindPreRegUser error $error")
                    }
                })
        }
    }

    /**
     * 连接 Google Play Billing Service
     *
     * 建立与 Google Play 服务的连接。
     *
     * @param context 上下文
     * @param connectListener 连接结果回调
     */
    fun startConnection(
        context: Context,
        connectListener: ConnectListener
    ) {
         // Each call builds a fresh client with pending purchases enabled and this object as
         // purchase listener, and replaces the stored reference.
         billingClient = BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        val billingClientStateListener: BillingClientStateListener =
            object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Once a disconnect has been seen, needsReconnect stays true for the object's
                    // life, since nothing here sets it back; later setup results then only update
                    // ready and the listener is not called.
                    if (billingResult.isSuccess()) {
                        ready = true
                        if (!needsReconnect) connectListener.onConnected()
                    } else {
                        Log.d(
                            logTag,
                            "billingClient connect result " + billingResult.responseCode)
                        ready = false
                        if (!needsReconnect)
                            connectListener.onConnectFailed(billingResult.debugMessage)
                    }
                }

                override fun onBillingServiceDisconnected() {
                    Log.i(logTag, "billingClient disconnect")
                    // Clearing ready makes the guarded methods answer "billing client not ready"
                    // until a setup succeeds again; this class starts no reconnect on its own.
                    ready = false
                    needsReconnect = true
                }
            }

        Log.d(logTag, "billingClient start conn")
        // Setup is asynchronous; the query and purchase methods see ready as false until
        // onBillingSetupFinished reports success.
        billingClient?.startConnection(billingClientStateListener)
    }

    /**
     * 检查是否有 autoRenewing 标签
     *
     * 检查订阅是否有自动续费标签。
     *
     * @param purchase 购买记录
     * @return 是否有自动续费标签
     */
    fun hasAutoRenewing(purchase: Purchase): Boolean {
        val originalJson = purchase.originalJson
        // Classifies by a plain text search for the key in the raw JSON, not by its value: a JSON
        // holding "autoRenewing":false still counts as a subscription, and the match needs the
        // exact form with no space before the colon.
        return originalJson.contains("\"autoRenewing\":")
    }

    /**
     * 检查待处理的订单
     *
     * 检查并处理所有待处理的订单。
     *
     * @param context 上下文
     */
    @Synchronized
    fun checkPendingOrders(context: Context) {

        // The same lambda answers both the in-app and the subscription query, so it runs once per
        // answer and posts CloseServiceEvent after each, even when the query failed.
        val onPurchases: (Boolean, List<Purchase>, String) -> Unit = { success, purchases, _ ->
            if (success) {
                for (purchase in purchases) {
                    // Pending purchases are skipped; only completed ones go to verification.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        verifyHistoryPurchase(context, purchase)
                    }
                }
            }
            EventBus.getDefault().post(OrderCheckService.CloseServiceEvent())
        }

        // Both weak references wrap this local lambda, and queryPendingPurchases reads it before
        // returning, so it is held strongly until the answers arrive.
        queryPendingPurchases(context,true,WeakReference(onPurchases))
        queryPendingPurchases(context, false, WeakReference(onPurchases))
    }

    /**
     * 处理支付异常
     *
     * 处理各种支付异常情况。
     *
     * @param context 上下文
     * @param purchase 购买记录
     * @param code 错误码
     */
    fun handleBillingError(context:Context, purchase: Purchase?, code:Int) {

        // Without a purchase there is nothing to consume or remove, so the code is ignored.
        if(purchase== null){
            return
        }


        when (code) {
            // For these server codes the purchase is consumed without waiting for the result and
            // its stored order removed at once.
            50009,
            50010,
            50013,
            50014,
            50015,
            50023,
            50024 ->
            {
                consumePurchase(context, purchase, WeakReference<(Boolean, String) -> Unit>({ _, _ -> }))
                GooglePayManager.getInstance().removeOrder(purchase.accountIdentifiers!!.obfuscatedProfileId)
            }
            50025 -> {
                // A session context is needed; without one the hit is neither counted nor acted
                // on.
                SessionManager.getInstance().context?.let{ appCtx ->
                    val sp = appCtx.getSharedPreferences(purchase.orderId, Context.MODE_PRIVATE)
                    val times = sp.getInt("times", 0)

                    // Hits are counted in a preferences file named after the order id: stored
                    // counts 0, 1 and 2 are raised to 1, 2 and 3, and the fourth hit reads 3,
                    // consumes the purchase, clears the file and removes the order.
                    if (times > 2) {
                        consumePurchase(context, purchase, WeakReference<(Boolean, String) -> Unit>({ _, _ -> }))
                        sp.edit().clear().apply()
                        GooglePayManager.getInstance()
                            .removeOrder(purchase.accountIdentifiers!!.obfuscatedProfileId)
                    } else {
                        sp.edit().putInt("times", times + 1).apply()
                    }
                }
            }
        }
    }

    /**
     * 检查预注册订单
     *
     * 只处理第一笔符合条件的订单。
     *
     * @param context 上下文
     */
    fun checkPreRegOrder(context: Context){
        val onPurchases: (Boolean, List<Purchase>, String) -> Unit = { success, purchases, _ ->
            if (success) {
                for (purchase in purchases) {
                    // A pre-registration reward is recognised as a purchased in-app item with no
                    // order id and no profile id; only the first match is consumed and flagged
                    // before the loop stops.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                        TextUtils.isEmpty(purchase.orderId) &&
                        TextUtils.isEmpty(purchase.accountIdentifiers?.obfuscatedProfileId)) {
                        // 预约流程
                        Log.d(logTag, "is preReg order $purchase")
                        consumePurchase(context, purchase,WeakReference<(Boolean, String) -> Unit>({ _, _ -> }))
                        // The flag is set before bindPreRegUser, whose successful request clears
                        // it again.
                        DeviceInfo.setPreRegUser(context.applicationContext, true)
                        bindPreRegUser()
                        break
                    }
                }
            }
        }
        // Only in-app purchases are queried here; subscriptions are never checked for
        // pre-registration.
        queryPendingPurchases(context,true,WeakReference(onPurchases))
    }

    /**
     * 查询待处理的购买记录
     */
    fun queryPendingPurchases(context: Context,
                              isInApp:Boolean,
                              callBack: WeakReference<(Boolean,List<Purchase>,String) -> Unit>

    ) {
        Log.d(logTag, "query pendingPurchase consumableSku $isInApp")
        if (ready){
            // isInApp selects INAPP, otherwise SUBS, so one call covers one product type.
            val p = QueryPurchasesParams.newBuilder()
                .setProductType(
                    if (isInApp) BillingClient.ProductType.INAPP  else BillingClient.ProductType.SUBS)
                .build()

            // The callback is taken from the weak reference before the async query so it stays
            // reachable until the answer arrives.
            val callback = callBack.get()
            // The answer's result code is not checked: the callback always receives true with
            // whatever list came back.
            billingClient?.queryPurchasesAsync(p)  { _, purchase ->
                callback?.invoke(true,purchase,"success")
            }
        }else{
            callBack.get()?.invoke(false,emptyList(),"billing client not ready")
        }
    }

    /**
     * 查询商品详情
     */
    fun querySkuDetails( goodsId: String,consumableProduct: Boolean,callBack: (Boolean,ProductDetails?,String)->Unit, ) {
        Log.d(logTag,"query sku:$goodsId")
        if(ready){

            // A cached entry answers synchronously without any query; the id comparison also
            // requires the cached details to carry the same product id as the key.
            if (productDetailsCache[goodsId] != null&& goodsId == productDetailsCache[goodsId]?.productId){
                Log.d(logTag,"sku already exist")
                callBack(true,productDetailsCache[goodsId]!!,"success")
            }else{

                val productList: ArrayList<QueryProductDetailsParams.Product> = ArrayList()
                // consumableProduct picks INAPP when true and SUBS when false.
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(goodsId)
                    .setProductType(if(consumableProduct)BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS)
                    .build()

                productList.add(product)

                val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build()

                billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                    if(billingResult.responseCode == BillingClient.BillingResponseCode.OK
                        && productDetailsList.isNotEmpty()){
                        for ( item in productDetailsList ){
                            // Every returned product is cached under its own id, so one query can
                            // also fill entries for other ids.
                            productDetailsCache[item.productId] =  item!!
                        }
                        callBack(true,productDetailsCache[goodsId]!!,"success")
                    }else if(billingResult.responseCode == BillingClient.BillingResponseCode.OK
                        && productDetailsList.isEmpty()){
                        // An OK code with an empty list means the store knows no such product id,
                        // reported with a hint to check the store console.
                        callBack(false,null,"please check the sku($goodsId) has been added in google play backend")
                    }else{
                        callBack(false,null,"querySku failed, code ${billingResult.responseCode}")
                    }
                }
            }
        }else{
            callBack(false,null,"billing client not ready")
        }
    }

    /**
     * 查询应用内商品
     */
    fun queryInAppProducts(
        context: Context,
        goodsIds: List<String>,
        callBack: (Boolean, List<ProductDetails>, String) -> Unit
    ) {
        Log.d(logTag, "query sku:$goodsIds")

        // Results here are not cached, so launchBilling cannot use them unless querySkuDetails
        // also ran for the id.
        if (ready) {
            val productList: ArrayList<QueryProductDetailsParams.Product> = ArrayList()

            for (productId in goodsIds) {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()

                productList.add(product)
            }

            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                    callBack(true, productDetailsList, "success")
                } else {
                    callBack(false, emptyList(), "query product failed ${billingResult.responseCode}")
                }
            }
        } else {
            callBack(false, emptyList(), "billing client not ready")
        }
    }

    /**
     * 查询订阅商品
     */
    fun querySubsProducts(
        context: Context,
        goodsIds: List<String>,
        callBack: (Boolean, List<ProductDetails>, String) -> Unit
    ) {
        Log.d(logTag, "query sku:$goodsIds")

        // Works like queryInAppProducts but asks for SUBS products; results are likewise not
        // cached.
        if (ready) {
            val productList: ArrayList<QueryProductDetailsParams.Product> = ArrayList()

            for (productId in goodsIds) {
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()

                productList.add(product)
            }

            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                    callBack(true, productDetailsList, "success")
                } else {
                    callBack(false, emptyList(), "query product failed ${billingResult.responseCode}")
                }
            }
        } else {
            callBack(false, emptyList(), "billing client not ready")
        }
    }

    /**
     * 启动支付流程
     */
    fun launchBilling(
        context: Activity,
        goodsId: String,
        uid: String,
        orderId: String,
        callBack: PurchaseCallback?
    ) {
        Log.d(logTag,"launchBilling goodsId:$goodsId")

        // The listener is replaced before any check, so later onPurchasesUpdated calls go to the
        // most recent caller even when this launch fails.
        purchaseListener = callBack

        // Only products cached by querySkuDetails can be bought, so it must have succeeded for
        // this goodsId first.
        val productDetails = productDetailsCache[goodsId]
        if(productDetails!=null){
            val productDetailsParamsList =
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        // to get an offer token, call ProductDetails.subscriptionOfferDetails()
                        // for a list of offers that are available to the user
                        .apply {
                            // 判断订阅or非订阅
                            if(productDetails.productType == "subs"){
                                // Subscriptions use the first offer's token; with no offers the
                                // token is left unset.
                                val accessOfferToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken
                                accessOfferToken?.let {
                                    setOfferToken(it)
                                }
                            }
                        }
                        .build()
                )
            // uid and orderId travel with the purchase as account and profile ids;
            // verifyHistoryPurchase later reads the profile id back to find the order.
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(uid)
                .setObfuscatedProfileId(orderId)
                .build()

            // Launch the billing flow
            val launchResult = billingClient?.launchBillingFlow(context, billingFlowParams)
            // Only a failed launch is reported here; a null client gives a null result and the
            // message reads "code null". Success only means the flow opened, and the outcome
            // arrives in onPurchasesUpdated.
            if (launchResult == null || launchResult.responseCode != BillingClient.BillingResponseCode.OK) {
                callBack?.onPayFailed("launchBillingFlow failed: code ${launchResult?.responseCode}, debugMsg ${launchResult?.debugMessage}")
            }
        }else{
            callBack?.onPayFailed("productDetail is null")
        }
    }

    /**
     * 购买更新回调
     *
     * BillingClient 会调用此方法来通知购买状态的更新
     *
     * @param billingResult 购买结果
     * @param purchases 购买记录列表
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // With no listener registered every result is dropped, including any purchases in it.
        if (purchaseListener == null) {
            return
        }
        Log.d(logTag,"onPurchasesUpdated result :" + billingResult.responseCode)
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // 购买成功
            // 处理返回的购买数据列表
            for (p in purchases) {
                // Each purchase gets its own callback, so a list with one purchased and one
                // pending item calls onPaySuccess and then onPayFailed.
                if(p.purchaseState == Purchase.PurchaseState.PURCHASED){
                    Log.d(logTag,"onPaySuccess")
                    purchaseListener?.onPaySuccess(p)
                }else{
                    Log.d(logTag,"onPayFail purchase is pending")
                    purchaseListener?.onPayFailed("purchase is pending")
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 处理用户取消购买的情况
            Log.d(logTag,"onPayCancel")
            purchaseListener?.onPayCancel()
        } else {
            Log.d(logTag,"onPayFail")
            // Any code other than OK or USER_CANCELED, and OK with a null list, ends here with the
            // code in the message.
            purchaseListener?.onPayFailed("pay failed: code ${billingResult.responseCode}")
        }
    }

    /**
     * 检查功能支持
     *
     * 检查当前设备是否支持指定的功能。
     *
     * @param context 上下文
     * @param callBack 检查结果回调
     */
    fun checkFeatureSupport( context: Context,callBack:(Boolean)->Unit) {
        if(ready){
            // When ready, the callback fires only inside this let, with true only for an OK
            // response; a null client gives no callback.
            billingClient?.isFeatureSupported("fff")?.let {
                if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                    callBack(true)
                } else {
                    callBack(false)
                }
            }

        }else{
            callBack(false)
        }
    }


    /**
     * 消费或确认订单
     *
     * 根据订单类型消费或确认订单。
     *
     * @param context 上下文
     * @param purchase 购买记录
     * @param callBack 处理结果回调
     */
    fun consumeOrAckPurchase(context: Context, purchase: Purchase, callBack: (success: Boolean, msg: String) -> Unit) {
        // Purchases whose JSON holds the autoRenewing key are acknowledged, all others consumed;
        // consumption gets the callback through a weak reference that consumePurchase unwraps
        // before its async call.
        if (hasAutoRenewing(purchase)) {
            acknowledgePurchase(context, purchase, callBack)
        } else {
            consumePurchase(context, purchase, WeakReference(callBack))
        }
    }

    /**
     * 断开连接
     *
     * 断开与 Google Play Billing Service 的连接。
     */
    fun disconnect() {
        billingClient?.endConnection()
        // ready is left unchanged, so guarded methods still pass their check but their null-safe
        // client calls do nothing; a new startConnection is needed to use billing again.
        billingClient = null
    }

    /**
     * The cache lives in the companion object, so it is shared by every instance for the life of
     * the process, and nothing in this class removes entries.
     */
    companion object {

        /**
         * 商品详情缓存
         *
         * 用于存储已查询的商品详情。
         *
         * Key: 商品ID, Value: [ProductDetails]
         */
        private val productDetailsCache: MutableMap<String, ProductDetails> = ConcurrentHashMap()
    }
}
