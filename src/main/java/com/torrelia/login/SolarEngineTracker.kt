/*
 * Reports events to the SolarEngine analytics SDK when its classes are present. init first probes
 * for the SDK class by reflection and records the result in sdkAvailable. It then pre-initializes
 * with the app key read through AppUtils, builds a config from metadata flags and a string
 * resource, and starts the SDK, logging the result code. The tracking methods return early while
 * sdkAvailable is false, so they do nothing until init has found the SDK. Purchase and order
 * events carry the platform order number and other fields in an extra JSON object.
 */
package com.torrelia.login

import android.content.Context
import android.util.Log
import com.android.billingclient.api.Purchase
import com.reyun.solar.engine.OnAttributionListener
import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEOrderEventModel
import com.reyun.solar.engine.infos.SEPurchaseEventModel
import org.json.JSONException
import org.json.JSONObject

object SolarEngineTracker {

    /**
     * Starts false, so tracking calls made before init, or when the SDK class is missing, return
     * without reaching SolarEngineManager.
     */
    private var sdkAvailable = false

    // 预初始化SDK
    private fun initSdk(context: Context) {
        // 检查SDK是否存在
        try {
            // Loading the class by name detects whether the SDK is on the classpath. A thrown
            // exception ends the method before any SDK call.
            Class.forName("com.reyun.solar.engine.SolarEngineManager")
            sdkAvailable = true
        } catch (e: Exception) {
            sdkAvailable = false
            return
        }
        val appKey = AppUtils.getMetaString(context, "Solar_AppKey")
        SolarEngineManager.getInstance().preInit(context, appKey)
    }

    // 初始化结果回调
    private fun logInitResult(code: Int) {
        // Code 0 is logged as success. Any other code is logged as a warning with its value.
        if (code == 0) {
            Log.d("GSSolarEngine", "init success")
        } else {
            Log.w("GSSolarEngine", "init fail $code")
        }
    }

    fun init(context: Context) {
        // 检查SDK是否存在
        try {
            Class.forName("com.reyun.solar.engine.SolarEngineManager")
            sdkAvailable = true
        } catch (e: Exception) {
            sdkAvailable = false
            return
        }

        // initSdk repeats the class probe and then runs preInit, so preInit always comes before
        // initialize below.
        initSdk(context)

        val builder = SolarEngineConfig.Builder()
        if (AppUtils.getMetaBoolean(context, "Solar_Log")) {
            builder.logEnabled()
        }
        val fbAppIdResId = ResourceIdResolver.getResourceId(context, "string", "solar_fb_appId")
        // A zero id is treated as no such resource. The Facebook app id is set only when the
        // resource exists and its text is non-empty.
        if (fbAppIdResId != 0) {
            val fbAppId = context.resources.getString(fbAppIdResId)
            if (fbAppId.isNotEmpty()) {
                Log.d("GSSolarEngine", "setFbAppId $fbAppId")
                builder.setFbAppID(fbAppId)
            }
        }
        builder.isDebugModel(AppUtils.getMetaBoolean(context, "Solar_DebugModel"))
        val config = builder.build()
        config.setOnAttributionListener(AttributionListener())

        val appKey = AppUtils.getMetaString(context, "Solar_AppKey")
        // 执行初始化
        SolarEngineManager.getInstance().initialize(context, appKey, config, ::logInitResult)
    }

    fun trackPurchase(gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String, amount: Double, currency: String, purchase: Purchase?, extendInfo: Map<String, Any>) {
        // Only a Boolean true under "sandbox" marks a test purchase, so the string "true" or a
        // missing key gives false. This log line runs even when the SDK is absent.
        val isTest = extendInfo["sandbox"] == true
        Log.d("GSSolarEngine", "paySuccess test: $isTest")
        if (!sdkAvailable) return

        val extraJson = JSONObject().apply {
            // A failing put is swallowed, and the event is sent with whatever keys were added
            // before it.
            try { put("qk_order_no", qkOrderNo); put("sandbox", isTest); } catch (e: JSONException) {}
        }

        val event = SEPurchaseEventModel(gameOrderNo, amount, currency, "", goodsId, goodsName, 1, 1, "", extraJson)
        SolarEngineManager.getInstance().trackPurchase(event)
    }

    fun trackOrder(gameOrderNo: String, qkOrderNo: String, goodsId: String, goodsName: String, amount: Double, currency: String) {
        if (!sdkAvailable) return

        val extraJson = JSONObject().apply {
            try { put("qk_order_no", qkOrderNo); put("goods_id", goodsId); put("goods_name", goodsName); } catch (e: JSONException) {}
        }

        val event = SEOrderEventModel(gameOrderNo, amount, currency, "", "create success", extraJson)
        SolarEngineManager.getInstance().trackOrder(event)
    }

    private class AttributionListener : OnAttributionListener {
        /**
         * Attribution results are received but ignored.
         */
        override fun onAttributionSuccess(attribution: JSONObject) {}

        override fun onAttributionFail(errorCode: Int) {}
    }
}
