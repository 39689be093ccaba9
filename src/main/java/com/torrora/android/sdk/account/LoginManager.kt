/*
 * Signs the user out of the QooApp SDK and reports success to a LoginListener that is held weakly.
 * logout first checks by reflection that the SDK class exists and returns quietly if it is absent.
 * Until an init has succeeded, it initializes the SDK and logs out from InitCallback; after that
 * it logs out directly. On success, onSignedOut is called if the listener is still alive, and
 * errors are only logged.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.QooAppCallback
import java.lang.ref.WeakReference

object LoginManager {
    private var listenerRef: WeakReference<LoginListener>? = null
    private var loginInProgress = false
    private var sdkInitialized = false

    fun logout(activity: Activity, listener: LoginListener) {
        // Each call replaces the stored listener, so only the latest caller is notified.
        listenerRef = WeakReference(listener)
        loginInProgress = false
        try {
            // Class.forName throws when the QooApp library is not on the classpath, which turns
            // logout into a logged no-op.
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
        } catch (ex: Exception) {
            Log.w("GSQooLoginManager", "ex " + ex.message)
            return
        }
        if (sdkInitialized) {
            QooAppOpenSDK.getInstance().logout(LogoutCallback(), activity)
        } else {
            QooAppOpenSDK.initialize(InitCallback(activity), activity)
        }
    }

    class LogoutCallback : QooAppCallback {
        override fun onSuccess(response: String?) {
            Log.d("GSQooLoginManager", "qooAppLogout onSuccess")
            listenerRef?.get()?.onSignedOut()
        }

        override fun onError(error: String?) {
            Log.w("GSQooLoginManager", "qooAppLogout error $error")
        }
    }

    class InitCallback(private val activity: Activity) : QooAppCallback {
        override fun onSuccess(response: String) {
            Log.d("GSQooLoginManager", "init onSuccess")
            sdkInitialized = true
            QooAppOpenSDK.getInstance().logout(LogoutCallback(), activity)
        }

        /**
         * An init failure is only logged. sdkInitialized stays false, so the next logout retries
         * init.
         */
        override fun onError(error: String) {
            Log.d("GSQooLoginManager", "onError $error")
            Log.d("GSQooLoginManager", "logout error $error")
        }
    }
}
