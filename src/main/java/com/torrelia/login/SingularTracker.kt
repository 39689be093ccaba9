/*
 * Wraps the Singular SDK in a stateless singleton. init reads the SDK key and secret from manifest
 * metadata and starts Singular, attaching a handler for Singular links from the activity's launch
 * intent. Most other methods forward their arguments straight to Singular's static API. These
 * cover the custom user id, global properties, events, revenue and data-sharing and tracking
 * controls. createReferrerShortLink puts its own handler between Singular and the caller's
 * optional handler. When the key or secret is missing, init does nothing, not even logging.
 */
package com.torrelia.login

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.singular.sdk.ShortLinkHandler
import com.singular.sdk.Singular
import com.singular.sdk.SingularConfig
import com.singular.sdk.SingularLinkParams
import org.json.JSONObject

object SingularTracker {

    //读取Manifest中的Key和Secret初始化，并在配置中挂上SingularLink的处理
    fun init(activity: Activity) {
        val singKey = ManifestMetaReader.readMetaData(activity, "Singular_SDK_KEY")
        val singSecret = ManifestMetaReader.readMetaData(activity, "Singular_SDK_SECRET")
        // TextUtils.isEmpty is true for null as well as "", so a missing key or secret ends init
        // before Singular.init is called.
        if (TextUtils.isEmpty(singKey) || TextUtils.isEmpty(singSecret)) {
            return
        }
        val config = SingularConfig(singKey, singSecret)
        // Links are taken from the intent this activity holds when init runs.
        config.withSingularLink(activity.intent, this::handleLinkParams)
        Log.d("GSSingular", "init")
        Singular.init(activity, config)
    }

    private fun handleLinkParams(params: SingularLinkParams) {
        val deeplink = params.getDeeplink()
        val passthrough = params.getPassthrough()
        val isDeferred = params.isDeferred
    }

    //设置自定义用户ID
    fun setCustomUserId(customUserId: String) {
        Singular.setCustomUserId(customUserId)
    }
    fun unsetCustomUserId() {
        Singular.unsetCustomUserId();
    }

    //设置全局属性
     fun setGlobalProperty(key: String, value: String, overrideExisting: Boolean): Boolean {
         // Passes Singular's boolean result back unchanged.
         return Singular.setGlobalProperty(key, value, overrideExisting)
     }
     fun unsetGlobalProperty(key: String){
         Singular.unsetGlobalProperty(key);
     }
     fun clearGlobalProperties(){
         Singular.clearGlobalProperties();
     }

    fun trackEventJson(name:String, json: JSONObject){
        Singular.eventJSON(name, json)
    }

    //跟踪事件
    // Form the args array and send it to Singular.
    public fun trackEvent(name:String, vararg args: Any){
        // The spread operator passes each vararg element as its own argument: trackEvent("buy",
        // "k", "v") calls Singular.event("buy", "k", "v").
        Singular.event(name, *args)
    }
    /**
     * Kotlin prefers this non-vararg overload, so trackEvent("buy") with no extra arguments lands
     * here.
     */
    public fun trackEvent(name:String){
        Singular.event(name)
    }

    //应用内购买收入（IAP）
    public fun trackRevenue(currency:String, amount:Double, purchase: Any){
        // purchase is typed Any here, so its type is only checked when Singular.revenue receives
        // it.
        Singular.revenue(currency, amount,  purchase)
    }

    public fun trackCustomRevenue(eventName:String, currency:String, amount:Double, purchase: Any){
        Singular.customRevenue(eventName, currency, amount,  purchase)
    }

    public fun trackRevenueAmount(currency:String, amount:Double){
        Singular.revenue(currency, amount)
    }

    public fun trackRevenueProduct(currency:String, amount:Double, productSKU:String, productName:String, productCategory:String, quantity:Int, productPrice:Double){
        // amount and productPrice are passed separately; neither is computed from the other or
        // from quantity here.
        Singular.revenue(currency, amount, productSKU, productName, productCategory, quantity, productPrice)
    }

    public fun trackCustomRevenueAmount(customName: String, currency:String, amount:Double){
        Singular.customRevenue(customName, currency, amount)
    }

    public fun trackCustomRevenueProduct(customName: String, currency:String, amount:Double, productSKU:String, productName:String, productCategory:String, quantity:Int, productPrice:Double){
        Singular.customRevenue(customName, currency, amount, productSKU, productName, productCategory, quantity, productPrice)
    }

    //创建推荐人短链接，结果转发给传入的handler
    public fun createReferrerShortLink(params: JSONObject, baseLink:String, referrerName:String, referrerId:String, handler: ShortLinkHandler?){
        // params moves from first to fourth position in Singular's argument order. A null handler
        // means the short link or error is dropped.
        Singular.createReferrerShortLink(baseLink, referrerName, referrerId, params, object: ShortLinkHandler {
            override fun onSuccess(shortLinkURL: String) {
                handler?.onSuccess(shortLinkURL)
            }

            override fun onError(error: String) {
                handler?.onError(error);
            }
        })
    }

    public fun setFcmDeviceToken(fcmDeviceToken:String){
        Singular.setFCMDeviceToken(fcmDeviceToken);
    }
    public fun limitDataSharing(limit:Boolean){
        // The flag goes to Singular as given; true limits sharing and false lifts the limit.
        Singular.limitDataSharing(limit);
    }
    public fun trackingOptIn(){
        Singular.trackingOptIn()
    }
    /**
     * 停止所有跟踪，可通过resumeAllTracking恢复。
     */
    public fun stopAllTracking(){
        // Singular holds this state, so it lasts until resumeAllTracking is called.
        Singular.stopAllTracking()
    }
    public fun resumeAllTracking(){
        Singular.resumeAllTracking()
    }

    public fun checkAllTrackingStopped(): Boolean {
        // Reads Singular's own flag, so it also reflects stop and resume calls made outside this
        // object.
        return Singular.isAllTrackingStopped();
    }
}
