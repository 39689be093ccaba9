/*
 * Signs users in and out through the QooApp SDK and passes results to one listener, held weakly in
 * shared singleton state. login and logout each store the listener first. They then check by
 * reflection that the SDK class can be loaded, and return after logging if it cannot. If the SDK
 * is already initialized they call it directly; if not, they initialize it and make the call from
 * the init success callback. LoginCallback parses the user JSON and reports the id and name.
 * LogoutCallback reports sign-out.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.QooAppCallback
import org.json.JSONObject
import java.lang.ref.WeakReference

object QooAppLoginManager {

    /**
     * This is set only when initialize succeeds. After a failed initialize, the next login or
     * logout tries initialize again.
     */
    private var sdkInitialized: Boolean = false

    /**
     * Set true as soon as any login success response arrives, even when parsing it fails
     * afterwards; logout clears it.
     */
    private var loggedIn: Boolean = false

    /**
     * Each login or logout call replaces this, so results of earlier pending calls go to the
     * latest listener. Once the listener is collected, results are skipped without notice.
     */
    private var listenerRef: WeakReference<TikTokLoginCallback>? = null

    class LoginCallback : QooAppCallback {
        override fun onSuccess(response: String) {
            //响应格式：{"data":{"name":"...","user_id":"..."}}
            Log.d("GSQooLoginManager", response)
            loggedIn = true
            try {
                val obj = JSONObject(response)
                // optJSONObject gives null when "data" is absent or not an object, so that case
                // takes the else branch, not the catch.
                val data = obj.optJSONObject("data");
                if (data != null) {
                    // getString throws if name or user_id is absent. The catch below reports that
                    // through onSignInFailed.
                    val nickName = data.getString("name")
                    val openId = data.getString("user_id")
                    // Example: {"data":{"name":"Ann","user_id":"7"}} calls onSignInSuccess("7",
                    // "Ann", ...), with the id first; the last three arguments are fixed strings.
                    listenerRef?.get()?.onSignInSuccess(openId, nickName, "null", "", "24")
                } else {
                    listenerRef?.get()?.onSignInFailed("24","data is null")
                }
            } catch (e: Exception) {
                listenerRef?.get()?.onSignInFailed("24",e.message)
            }
        }

        override fun onError(error: String) {
            Log.w("GSQooLoginManager", error)
            listenerRef?.get()?.onSignInFailed("24",error)
        }
    }

    fun login(activity: Activity, listener: TikTokLoginCallback) {
        listenerRef = WeakReference(listener)
        try {
            // When the SDK class is missing, login returns after logging and the listener gets no
            // callback at all.
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK");
        } catch (e: Exception) {
            Log.w("GSQooLoginManager", "ex " + e.message)
             return
        }
        if (sdkInitialized) {
            QooAppOpenSDK.getInstance().login(LoginCallback(), activity);
            return
        }
        QooAppOpenSDK.initialize(object : QooAppCallback {
            override fun onSuccess(response: String) {
                Log.d("GSQooLoginManager", "init onSuccess")
                sdkInitialized = true;
                // Login waits for init success; the anonymous callback keeps a strong reference to
                // activity until init finishes.
                QooAppOpenSDK.getInstance().login(LoginCallback(), activity);
            }

            override fun onError(error: String) {
                Log.d("GSQooLoginManager", "onError $error");
                // Init failure reaches the listener as a sign-in failure carrying the SDK's error
                // text.
                listenerRef?.get()?.onSignInFailed("24", error)
            }
        }, activity);
    }

    class LogoutCallback : QooAppCallback {
        override fun onSuccess(response: String?) {
            Log.d("GSQooLoginManager", "qooAppLogout onSuccess")
            listenerRef?.get()?.onSignedOut()
        }

        /**
         * Logout errors are only logged; the listener is not told.
         */
        override fun onError(error: String?) {
            Log.w("GSQooLoginManager", "qooAppLogout error $error")
        }
    }

    fun logout(context: Activity, listener: TikTokLoginCallback) {
        listenerRef = WeakReference(listener)
        // Cleared before the SDK check, so it stays false even if the SDK is missing or logout
        // fails.
        loggedIn = false
        try {
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK");
        } catch (e: Exception) {
            Log.w("GSQooLoginManager", "ex " + e.message)
            return
        }
        if (sdkInitialized) {
            QooAppOpenSDK.getInstance().logout(LogoutCallback(), context);
            return;
        } else {
            QooAppOpenSDK.initialize(object : QooAppCallback {
                override fun onSuccess(response: String) {
                    Log.d("GSQooLoginManager", "init onSuccess")
                    sdkInitialized = true;
                    QooAppOpenSDK.getInstance().logout(LogoutCallback(), context);
                }

                // Init failure on the logout path is only logged; the listener hears nothing.
                override fun onError(error: String) {
                    Log.d("GSQooLoginManager", "onError $error")
                    Log.d("GSQooLoginManager", "logout error $error");
                }
            }, context);
        }
    }
}
