/*
 * Runs a QooApp login attempt as a logout. Login stores the listener weakly and then either
 * initializes the SDK or, once it is initialized, logs out directly. After initialization,
 * InitCallback sets sdkInitialized and logs out, and LogoutCallback reports onSignedOut to the
 * stored listener.
 */
package com.account.trash

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.QooAppOpenSDK
import java.lang.ref.WeakReference

/**
 * QOO Login 登录管理类
 */
object QooLoginManager {
    private var sdkInitialized = false
    private var loginPending = false
    /**
     * Held weakly, so the caller must keep its own reference to the listener until onSignedOut
     * arrives, or the result is dropped.
     */
    private var listenerRef: WeakReference<LoginListener>? = null

    fun setSdkInitialized(inited: Boolean) {
        sdkInitialized = inited
    }

    fun getListenerRef(): WeakReference<LoginListener>? {
        return listenerRef
    }

    fun login(context: Activity, listener: LoginListener) {
        listenerRef = WeakReference(listener)
        loginPending = false

        try {
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
        } catch (e: Exception) {
            Log.w("GSQooLoginManager", "ex " + e.message)
            return
        }

        if (sdkInitialized) {
            val sdk = QooAppOpenSDK.getInstance()
            sdk.logout(LogoutCallback(), context)
        } else {
            QooAppOpenSDK.initialize(InitCallback(context), context)
        }
    }
}
