/*
 * Checks at runtime whether the HMS account classes can be loaded and, only if they can, starts
 * HMS game app initialisation with the default game auth parameters. The result comes back
 * asynchronously: on success the game float window is shown for the same activity, and on failure
 * an ApiException status code is logged. The probe's outcome is kept in hmsAvailable.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.util.Log

import com.huawei.hms.common.ApiException
import com.huawei.hms.jos.AppParams
import com.huawei.hms.jos.JosApps
import com.huawei.hms.jos.games.Games
import com.huawei.hms.support.account.request.AccountAuthParams

object HuaweiLoginHelper {
    private var hmsAvailable: Boolean = false



    fun initHms(activity: Activity) {
        try {
            // A missing class makes Class.forName throw ClassNotFoundException, so the method
            // returns before any HMS call runs.
            Class.forName("com.huawei.hms.support.account.request.AccountAuthParams")
            hmsAvailable = true
        } catch (e: Exception) {
            hmsAvailable = false
            return
        }
        val authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME

        val josAppsClient = JosApps.getJosAppsClient(activity)
        val appParams = AppParams(authParams)
        // The exit code HMS reports is passed to a method that does nothing with it.
        appParams.setExitCallback { code: Int ->
            ignoreStatus(code)
        }
        val result = josAppsClient.init(appParams)
        // These listeners run only after init completes, so the float window cannot appear before
        // initialisation succeeds.
        result.addOnSuccessListener { onInitSuccess(activity, it) }
            .addOnFailureListener { onInitFailure(it) }
    }

    private fun onInitSuccess(activity: Activity, unused: Void?) {
        Log.i("QGLoginHwM", "init success")
        val buoyClient = Games.getBuoyClient(activity)
        buoyClient.showFloatWindow()
    }

    private fun onInitFailure(e: Exception) {
        // Only ApiException carries a status code, so any other failure type is dropped without a
        // log line.
        if (e is ApiException) {
            val rtnCode = e.statusCode
            Log.w("QGLoginHwM", "init failed statusCode=$rtnCode")
            when (rtnCode) {
                7401 -> {
                    Log.i("QGLoginHwM", "has reject the protocol")
                }
                7002 -> {
                    Log.i("QGLoginHwM", "Network error")
                }
            }
        }
    }

    private fun ignoreStatus(status: Int) {
    }
}
