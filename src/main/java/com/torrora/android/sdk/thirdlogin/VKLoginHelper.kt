/*
 * Runs a VK ID sign-in and hands the outcome back to whoever started it: start opens this activity
 * for a result with request code 1211, onCreate shows a loading state and immediately calls
 * authorizeVk, and the VK callback ends the activity with a success, cancel or failure result.
 * authorizeVk reads VKID.instance, which init sets up from the Application.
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

    companion object VKLoginLauncher {
        private const val TAG = "GSVKLogin"

        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, VKLoginHelper::class.java),
                1211
            )
        }

        // Initializes VK ID only when its SDK is present on the classpath
        @JvmStatic
        fun init(application: Application) {
            // A missing VK ID class or a failing init is only logged, so the host app keeps
            // running without VK login.
            try {
                Class.forName("com.vk.id.VKID")
                VKID.init(application)
            } catch (ex: Exception) {
                Log.d(TAG, "exception " + ex.message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        showLoading("");
        authorizeVk(this)
    }

    fun authorizeVk(context: FragmentActivity) {
        VKID.instance.authorize(context, object : VKIDAuthCallback {
            override fun onAuth(accessToken: AccessToken) {
                val userId = accessToken.userID
                val token = accessToken.token
                Log.d(TAG, "onSuccess userid=$userId")

                // On success the VK user ID and access token are returned under the extras uid and
                // token; only the user ID goes to the log.
                finishWithOK(Intent().apply {
                    putExtra("uid", userId)
                    putExtra("token", token)
                })
            }

            override fun onFail(fail: VKIDAuthFail) {
                // A user cancellation ends through finishWithCancel; every other failure passes
                // its description to finishWithFail.
                if (fail is VKIDAuthFail.Canceled) {
                    Log.d(TAG, "cancel")
                    finishWithCancel()
                } else {
                    Log.w(TAG, "error " + fail.description)
                    finishWithFail(fail.description)
                }
            }
        });
    }
}
