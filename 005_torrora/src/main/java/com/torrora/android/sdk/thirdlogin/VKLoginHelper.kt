/*
 * Runs a VK ID sign-in in its own activity and hands the result back to whoever started it. init
 * sets up the VK ID library from the Application. launch starts this activity for a result with
 * request code 1211, which the caller matches when reading the result. onCreate shows a loading
 * view and calls authorize right away. The authorize callback then ends the activity through
 * finishWithOK, finishWithCancel or finishWithFail.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail
import com.vk.id.auth.VKIDAuthCallback

class VKLoginHelper : BaseActivity() {

    companion object {
        @JvmStatic
        fun init(application: Application) {
            // Any exception from the class lookup or from VKID.init is caught and only logged, so
            // the app's startup carries on.
            try {
                // Fails when the VK ID library is not bundled with the app
                Class.forName("com.vk.id.VKID")
                VKID.init(application)
            } catch (e: Exception) {
                Log.d("GSVKLogin", "exception ${e.message}")
            }
        }

        fun launch(activity: Activity) {
            activity.startActivityForResult(Intent(activity, VKLoginHelper::class.java), 1211)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("")
        authorize(this)
    }

    fun authorize(context: FragmentActivity) {
        VKID.instance.authorize(context, object : VKIDAuthCallback {
            override fun onAuth(accessToken: AccessToken) {
                val uid = accessToken.userID
                val token = accessToken.token
                Log.d("GSVKLogin", "onSuccess userid=$uid")
                // Only the uid goes to the log. The token travels solely in the result Intent,
                // under the "uid" and "token" keys.
                finishWithOK(Intent().apply {
                    putExtra("uid", uid)
                    putExtra("token", token)
                })
            }

            override fun onFail(fail: VKIDAuthFail) {
                // Only a user cancel goes to finishWithCancel. Every other failure passes its
                // description to finishWithFail.
                if (fail is VKIDAuthFail.Canceled) {
                    Log.d("GSVKLogin", "cancel")
                    finishWithCancel()
                } else {
                    Log.w("GSVKLogin", "error " + fail.description)
                    finishWithFail(fail.description)
                }
            }
        })
    }
}
