/*
 * Handles the result of QooAppOpenSDK initialization. On success it marks the SDK as initialized
 * in QooLoginManager and logs out at once with LogoutCallback, which then notifies the login
 * listener. On error it only logs.
 */
package com.account.trash

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.QooAppCallback

/**
 * QooAppOpenSDK 初始化回调
 */
class InitCallback(private val activity: Activity) : QooAppCallback {
    override fun onSuccess(response: String) {
        Log.d("GSQooLoginManager", "init onSuccess")
        QooLoginManager.setSdkInitialized(true)
        val sdk = QooAppOpenSDK.getInstance()
        sdk.logout(LogoutCallback(), activity)
    }

    override fun onError(error: String) {
        Log.d("GSQooLoginManager", "onError $error")
        Log.d("GSQooLoginManager", "logout error $error")
    }
}
