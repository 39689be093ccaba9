/*
 * Connects the Tapjoy SDK using the SDK key and logging flag read from the app's metadata, and
 * does nothing when the SDK class cannot be loaded or the key is blank. One shared connect
 * listener logs each outcome, sets the connected flag on success, and forwards both outcomes to
 * the optional connectListener.
 */
package com.account.trash

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.tapjoy.TJConnectListener
import com.tapjoy.Tapjoy
import java.util.Hashtable

object TapjoyManager {
    // The Tapjoy SDK is optional; only use it when it is on the classpath.
    private val tapjoyAvailable: Boolean = try {
        Class.forName("com.tapjoy.Tapjoy");
        true
    } catch (ex: Exception) {
        Log.d("GSTapjoyImpl", "no tapjoy");
        false
    }

    private val _ConnectListener = object : TJConnectListener() {
        override fun onConnectSuccess() {
            Log.d("GSTapjoyImpl", "connectSuccess")
            connected = true
            connectListener?.onConnectSuccess()
        }

        override fun onConnectFailure(statusCode: Int, msg: String?) {
            Log.d("GSTapjoyImpl", "connectFailure $statusCode $msg")
            connectListener?.onConnectFailure(statusCode, msg)
        }
    }

    private var connected = false
    private var connectListener: TJConnectListener? = null

    fun connect(activity: Activity) {
        val sdkKey = MetaDataReader.readString(activity, "Tapjoy_SDK_KEY")
        // TextUtils.isEmpty treats both a null key and an empty key as missing.
        if (!tapjoyAvailable || TextUtils.isEmpty(sdkKey)) {
            return
        }
        val enableLogging = MetaDataReader.readBoolean(activity, "Tapjoy_ENABLE_LOGGING")
        // The table stays empty when logging is off, so the SDK gets no options.
        val connectFlags = Hashtable<String, String>().apply {
            if (enableLogging) {
                put("TJC_OPTION_ENABLE_LOGGING", "true")
            }
        }
        Tapjoy.connect(activity.applicationContext, sdkKey, connectFlags, _ConnectListener)
    }
}
