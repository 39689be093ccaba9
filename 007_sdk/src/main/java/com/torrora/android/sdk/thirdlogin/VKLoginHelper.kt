/*
 * Runs VK ID authorization inside a short-lived activity that the caller starts for result with
 * request code 1211. On success it returns the VK user id and token as the extras "uid" and
 * "token" and finishes OK. A user cancel finishes as cancel, and any other failure finishes as
 * failed with the failure description. login uses VKID.instance, so it relies on init having set
 * up VKID earlier.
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
        fun launch(activity: Activity) {
            val intent = Intent(activity, VKLoginHelper::class.java)
            activity.startActivityForResult(intent, 1211)
        }

        @JvmStatic
        fun init(application: Application) {
            // If the VK ID classes are absent at runtime, the exception is logged and swallowed so
            // that the caller keeps running.
            try {
                Class.forName("com.vk.id.VKID")
                com.vk.id.VKID.init(application)
            } catch (e: Exception) {
                Log.d("GSVKLogin", "exception ${e.message}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        // The loading indicator stays up until one of the finish calls closes the activity.
        showLoading("")
        login(this)
    }

    /**
     * 授权函数
     */
    fun login(context: FragmentActivity) {
        VKID.instance.authorize(context, callback = object : VKIDAuthCallback {
            override fun onAuth(accessToken: AccessToken) {
                val uid = accessToken.userID
                val token = accessToken.token
                Log.d("GSVKLogin", "onSuccess userid=$uid")
                val intent = Intent()
                intent.putExtra("uid", uid)
                intent.putExtra("token", token)
                finishWithOK(intent)
            }

            override fun onFail(fail: VKIDAuthFail) {
                // Canceled is split out so the caller can tell a user cancel from a real error.
                when (fail) {
                    is VKIDAuthFail.Canceled -> {
                        Log.d("GSVKLogin", "cancel")
                        finishWithCancel()
                    }
                    else -> {
                        Log.w("GSVKLogin", "error ${fail.description}")
                        finishWithFail(fail.description)
                    }
                }
            }
        })
    }
}
