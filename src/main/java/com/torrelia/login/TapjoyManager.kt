/*
 * Connects the Tapjoy SDK when its classes are present and the app manifest supplies a key, then
 * passes the result to an optional listener. connect reads its settings through
 * ManifestMetaReader. The nested listener sets the shared connected flag on success before
 * forwarding to connectListener.
 */
package com.torrelia.login

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.tapjoy.TJConnectListener
import com.tapjoy.Tapjoy
import java.util.Hashtable

object TapjoyManager {
    /**
     * Evaluated once, when the object is first used. If the Class.forName lookup fails, every
     * later connect call returns early.
     */
    private val tapjoyAvailable: Boolean = try {
        Class.forName("com.tapjoy.Tapjoy")
        true
    } catch (e: Exception) {
        Log.d("GSTapjoyImpl", "no tapjoy")
        false
    }

    private var connected: Boolean = false
    var connectListener: TJConnectListener? = null

    fun connect(activity: Activity) {
        val tapjoyKey = ManifestMetaReader.readMetaString(activity, "Tapjoy_SDK_KEY")
        // The key is read before the availability check, so the manifest lookup runs even when
        // Tapjoy is absent.
        if (!tapjoyAvailable || TextUtils.isEmpty(tapjoyKey)) return

        val enableLogging = ManifestMetaReader.readMetaBoolean(activity, "Tapjoy_ENABLE_LOGGING")
        val connectOptions = Hashtable<String, String>()
        if (enableLogging) connectOptions["TJC_OPTION_ENABLE_LOGGING"] = "true"

        Tapjoy.connect(activity.applicationContext, tapjoyKey, connectOptions, TapjoyConnectListenerImpl())
    }

    class TapjoyConnectListenerImpl : TJConnectListener() {
        override fun onConnectSuccess() {
            Log.d("GSTapjoyImpl", "connectSuccess")
            connected = true
            connectListener?.onConnectSuccess()
        }

        override fun onConnectFailure(code: Int, message: String?) {
            Log.d("GSTapjoyImpl", "connectFailure $code $message")
            connectListener?.onConnectFailure(code, message)
        }
    }
}
