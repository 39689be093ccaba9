/*
 * Sends analytics events to the Kochava tracker. init() must run first: it checks that the tracker
 * classes exist, reads the app GUID and a debug switch from manifest meta-data, and starts the
 * tracker. Only then does it set the initialized flag. Every track method returns at once while
 * that flag is false. They build events by type or by name, copy map values into typed custom
 * fields, send plain or string-parameter events, link identities on login, and attach Google Play
 * receipts to purchases.
 */
package com.torrelia.login

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.kochava.tracker.Tracker
import com.kochava.tracker.events.Event
import com.kochava.tracker.events.EventType
import com.kochava.tracker.events.EventTypeApi
import com.kochava.tracker.events.Events
import com.kochava.tracker.log.LogLevel

object KochavaTracker {

    /**
     * Set only at the end of a successful init(). There is no reset, so a repeated init() only
     * starts the tracker again.
     */
    private var initialized = false
    fun init(context: Context) {
        // The reflection probe lets the app run without the tracker library; init() then returns
        // and every track call is ignored.
        try {
            Class.forName("com.kochava.tracker.Tracker")
        } catch (e: ClassNotFoundException) {
            return
        }
        // A missing or empty meta-data value ends init() here. Because isEmpty is true for null,
        // the !! below never meets null.
        val appGuid = ManifestMetaReader.getMetaString(context, "kochava_app_guid")
        if (TextUtils.isEmpty(appGuid)) {
            Log.d("GSKochava", "app_guid is empty")
            return
        }
        // TRACE when debug meta-data is true, else INFO. This is set before start so startup
        // logging uses it.
        val debug = ManifestMetaReader.getMetaBoolean(context, "kochava_debug")
        if (debug) {
            Tracker.getInstance().setLogLevel(LogLevel.TRACE)
        } else {
            Tracker.getInstance().setLogLevel(LogLevel.INFO)
        }
        // Uses the application context so the long-lived tracker holds no activity.
        Tracker.getInstance().startWithAppGuid(context.applicationContext, appGuid!!)
        initialized = true
        Log.d("GSKochava", "init")
    }

    /**
     * Only String, Boolean and Double values are copied. For example, {"level": 5, "score": 5.0}
     * sends just score, because the Int 5 matches none of the three checks. Null values are
     * skipped.
     */
    fun trackEvent(
        eventType: EventTypeApi,
        name: String?,
        params: Map<String, Any?>?
    ) {
        if (!initialized) {
            return
        }
        Log.d("GSKochava", "track1 $eventType")
        val event = Event.buildWithEventType(eventType)
        if (name != null) {
            event.setName(name)
        }
        if (params != null) {
            for ((key, value) in params) {
                if (value is String) {
                    event.setCustomStringValue(key, value)
                } else if (value is Boolean) {
                    event.setCustomBoolValue(key, value)
                } else if (value is Double) {
                    event.setCustomNumberValue(key, value)
                }
            }
        }
        event.send()
    }

    /**
     * A null name is ignored silently, even after init.
     */
    fun trackSimpleEvent(eventName: String?) {
        if (!initialized) {
            return
        }
        if (eventName != null) {
            Log.d("GSKochava", "track2 $eventName")
            Events.getInstance().send(eventName)
        }
    }

    /**
     * params goes to sendWithString unparsed.
     */
    fun trackEventWithParams(eventName: String?, params: String) {
        if (!initialized) {
            return
        }
        if (eventName != null) {
            Log.d("GSKochava", "track3 $eventName")
            Events.getInstance().sendWithString(eventName, params)
        }
    }

    fun trackEventWithMap(
        eventName: String?,
        params: Map<String, Any?>?
    ) {
        if (!initialized) {
            return
        }
        // Logs even when eventName is null, but an event is sent only for a non-null name. Values
        // are filtered like trackEvent.
        Log.d("GSKochava", "track4 $eventName")
        if (eventName != null) {
            val event = Event.buildWithEventName(eventName)
            if (params != null) {
                for ((key, value) in params) {
                    if (value is String) {
                        event.setCustomStringValue(key, value)
                    } else if (value is Boolean) {
                        event.setCustomBoolValue(key, value)
                    } else if (value is Double) {
                        event.setCustomNumberValue(key, value)
                    }
                }
            }
            event.send()
        }
    }

    /**
     * 注册成功事件
     * uid: 用户id
     * userName: 用户名
     * openType 登录方式
     */
    fun trackRegistration(
        uid: String,
        userName: String,
        openType: String
    ) {
        if (!initialized) {
            return
        }
        // Sent as a REGISTRATION_COMPLETE event named "register_success", with uid and userName as
        // custom strings.
        Event.buildWithEventType(
            EventType.REGISTRATION_COMPLETE
        )
            .setName("register_success")
            .setCustomStringValue("uid", uid)
            .setCustomStringValue("userName", userName)
            .send()
    }

    /**
     * 登录成功事件
     * uid: 用户id
     * userName: 用户名
     * openType 登录方式
     */
    fun trackLogin(
        uid: String,
        userName: String,
        openType: String
    ) {
        if (!initialized) {
            return
        }
        Log.d("GSKochava", "loginSuccess")
        // Login sends no event; it registers uid and userName as identity links on the tracker.
        Tracker.getInstance().registerIdentityLink("User ID", uid)
        Tracker.getInstance().registerIdentityLink("Login", userName)
    }

    /**
     * 支付成功事件
     * gameOrderNo: 游戏的订单号
     * qkOrderNo: qk订单号
     * goodsId: 商品id
     * goodsName: 商品名称
     * price: 商品价格
     */
    fun trackPurchase(
        gameOrderNo: String,
        qkOrderNo: String,
        goodsId: String,
        goodsName: String,
        price: Double,
        currency: String,
        purchase: Purchase?
    ) {
        if (!initialized) {
            return
        }
        Log.d("GSKochava", "paySuccess")
        // With a Purchase, its original JSON and signature go along as a Google Play receipt;
        // without one, the same event goes without a receipt.
        if (purchase != null) {
            Event.buildWithEventType(
                EventType.PURCHASE
            )
                .setPrice(price)
                .setName(goodsName)
                .setCurrency(currency)
                // Google Play Store In-app Purchase Receipt Data
                .setGooglePlayReceipt(purchase.originalJson, purchase.signature)
                .send()
        } else {
            Event.buildWithEventType(
                    EventType.PURCHASE)
                .setPrice(price)
                .setName(goodsName)
                .setCurrency(currency)
                .send()
        }
    }
}
