/*
 * Drives a QooAppOpenSDK session from a login call: it initializes the SDK on first use, then
 * requests a logout and tells the registered SocialLoginListener when sign-out succeeds. State
 * lives in the singleton, so once sdkInitialized is set, later calls go straight to logout.
 */
package com.torrelia.sdkui

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.QooAppCallback
import java.lang.ref.WeakReference

object QooLoginManager {
    private const val TAG = "GSQooLoginManager"
    private var sdkInitialized = false
    private var loginInProgress = false
    /**
     * Held weakly, so a listener that has been collected receives no onSignedOut call.
     */
    private var listenerRef: WeakReference<SocialLoginListener>? = null

    class LogoutCallback : QooAppCallback {
        override fun onSuccess(response: String?) {
            Log.d(TAG, "qooAppLogout onSuccess")
            listenerRef?.get()?.onSignedOut()
        }

        override fun onError(error: String?) {
            Log.w(TAG, "qooAppLogout error $error")
        }
    }

    class InitCallback(private val activity: Activity) : QooAppCallback {
        /**
         * Failure only logs; sdkInitialized stays false, so the next login tries initialize again.
         */
        override fun onError(error: String) {
            Log.d(TAG, "onError " + error)
            Log.d(TAG, "logout error $error")
        }

        override fun onSuccess(response: String) {
            Log.d(TAG, "init onSuccess")
            sdkInitialized = true
            QooAppOpenSDK.getInstance().logout(LogoutCallback(), activity)
        }
    }

    fun login(context: Activity, listener: SocialLoginListener) {
        listenerRef = WeakReference(listener)
        loginInProgress = false
        try {
            // Probes for the SDK class, so apps without it return early with no listener callback.
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
        } catch (e: Exception) {
            Log.w(TAG, "ex ${e.message}")
            return
        }
        if (sdkInitialized) {
            QooAppOpenSDK.getInstance().logout(LogoutCallback(), context)
        } else {
            QooAppOpenSDK.initialize(InitCallback(context), context)
        }
    }
}
