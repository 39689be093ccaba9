/*
 * After a successful QooApp logout, calls onSignedOut on the listener stored by
 * QooLoginManager.login. Nothing is called when no reference is stored or its listener has been
 * collected, and errors are only logged.
 */
package com.account.trash

import android.util.Log
import com.qooapp.opensdk.common.QooAppCallback

/**
 * Qoo App 退出登录的回调
 */

/**
 * 退出回调
 */
internal class LogoutCallback : QooAppCallback {
    override fun onSuccess(res: String?) {
        Log.d("GSQooLoginManager", "qooAppLogout onSuccess")

        // 回调 onSignedOut()
        val listenerRef = QooLoginManager.getListenerRef()
        listenerRef?.get()?.onSignedOut()
    }

    override fun onError(err: String?) {
        Log.w("GSQooLoginManager", "qooAppLogout error $err")
    }
}
