/*
 * An Activity that runs VK ID authorization as soon as it is created and hands the outcome back to
 * the Activity that started it. A successful login finishes with an OK result carrying the VK user
 * id and token as extras, a cancel finishes with a cancel result, and any other failure finishes
 * with the failure description. launch starts it for a result, and initSdk sets up VKID for the
 * whole application.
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        // The loading indicator stays up for the whole authorization, since every callback path
        // ends by finishing this Activity.
        showLoading("")
        startLogin(this)
    }

    fun startLogin(context: FragmentActivity) {
        VKID.instance.authorize(context, object : VKIDAuthCallback {
            override fun onAuth(accessToken: AccessToken) {
                val userid = accessToken.userID
                val token = accessToken.token
                Log.d("GSVKLogin", "onSuccess userid=$userid")

                // The caller reads the result under the keys "uid" and "token".
                val data = Intent().apply {
                    putExtra("uid", userid)
                    putExtra("token", token)
                }
                finishWithOK(data)
            }

            override fun onFail(fail: VKIDAuthFail) {
                // Произошла ошибка
                if (fail is VKIDAuthFail.Canceled) {
                    Log.d("GSVKLogin", "cancel")
                    finishWithCancel()
                } else {
                    Log.w("GSVKLogin", "error ${fail.description}")
                    finishWithFail(fail.description)
                }

            }
        })
    }

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, VKLoginHelper::class.java)
            // The caller matches request code 1211 when the result arrives.
            activity.startActivityForResult(intent, 1211)
        }

        @JvmStatic
        fun initSdk(application: Application) {
            // If the class lookup or VKID.init throws an Exception, it is only logged, and the app
            // goes on starting without VK set up.
            try {
                // Only initialise when the VK ID library is on the classpath
                Class. forName("com.vk.id.VKID");
                VKID.init(application);
            } catch (e: Exception) {
                Log.d("GSVKLogin", "exception ${e.message}");
            }
        }

    }

}
