package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity

class EpicLoginAct : BaseActivity() {

    companion object Launcher {

        /**
         * This flag is shared by all launches. Each launcher sets it just before starting, so the
         * most recent call decides it.
         */
        private var forceLogin: Boolean = true

        @JvmStatic
        fun startForced(activity: Activity) {
            forceLogin = true
            val intent = Intent(activity, EpicLoginAct::class.java)
            activity.startActivity(intent)
        }


        @JvmStatic
        fun start(activity: Activity) {
            forceLogin = false
            val intent = Intent(activity, EpicLoginAct::class.java)
            activity.startActivity(intent)
        }
    }
}
