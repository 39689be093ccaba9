/*
 * Connects TapTap sign-in to the SDK's NoOpTracker callback. init must run first: it reads the
 * client id and token from manifest metadata. It stops if the id is empty or the TapTap login
 * class is missing. Otherwise it sets up TapCommon (only when a token exists) and TapLoginHelper.
 * login registers a result callback, then either reports an existing access token at once or opens
 * the TapTap login UI. Every outcome passes the same code "21" to the callback.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.taptap.sdk.AccessToken
import com.taptap.sdk.AccountGlobalError
import com.taptap.sdk.LoginSdkConfig
import com.taptap.sdk.RegionType
import com.taptap.sdk.TapLoginHelper
import com.tds.common.TapCommon
import com.tds.common.entities.TapConfig
import kotlin.jvm.JvmStatic

/**
 * TapTap 登录管理
 *
 */
class TapLoginManager {
    fun login(activity: Activity, callback: NoOpTracker?) {
        TapLoginHelper.registerLoginCallback(object : TapLoginHelper.TapLoginResultCallback {
            override fun onLoginSuccess(accessToken: AccessToken) {
                Log.d("GSTapTapLoginManager", "TapTap authorization succeed")
                setLoggedIn(true)

                val profile = TapLoginHelper.getCurrentProfile()

                // The profile is read only after success; the literal string "null" fills the
                // first argument.
                callback?.onSignInSuccess("null", profile.name, accessToken.access_token, accessToken.mac_key, "21")
            }

            override fun onLoginCancel() {
                setLoggedIn(false)
                Log.d("GSTapTapLoginManager", "TapTap authorization cancelled")
                callback?.onSignInCancelled("21")
            }

            override fun onLoginError(error: AccountGlobalError) {
                setLoggedIn(false)
                Log.d("GSTapTapLoginManager", "TapTap authorization failed. cause: " + error.message)
                callback?.onSignInFailed("21", error.message)
            }
        })

        TapLoginHelper.getCurrentAccessToken()

        // An existing access token skips the login UI. The cached profile and token go straight to
        // the callback.
        if (TapLoginHelper.getCurrentAccessToken() != null) {
            val profile = TapLoginHelper.getCurrentProfile()

            // This cached-token path does not call setLoggedIn, so loggedIn keeps its earlier
            // value.
            callback?.onSignInSuccess("null", profile.name,
                TapLoginHelper.getCurrentAccessToken().access_token,
                TapLoginHelper.getCurrentAccessToken().mac_key,
                "21")
        } else {
            // Only the public_profile permission is requested; the result comes back through the
            // callback registered above.
            val permissions = arrayOf("public_profile")
            TapLoginHelper.startTapLogin(activity, permissions)
        }
    }

    companion object {
        /**
         * Written from login outcomes through setLoggedIn.
         */
        private var loggedIn = false

        @JvmStatic
        fun init(context: Context) {
            val tapClientId = ManifestMetaReader.getMetaData(context, "TapTap_Client_ID")
            if (TextUtils.isEmpty(tapClientId)) return

            try {
                // Probing for the class lets apps built without the TapTap SDK skip init instead
                // of failing on the calls below.
                Class.forName("com.taptap.sdk.TapLoginHelper")
            } catch (e: Exception) {
                return
            }

            val tapClientToken = ManifestMetaReader.getMetaData(context, "TapTap_Client_Token")
            // Without a client token, TapCommon is skipped but TapLoginHelper is still
            // initialized.
            if (!TextUtils.isEmpty(tapClientToken)) {
                val tapConfig = TapConfig.Builder()
                    .withClientId(tapClientId)
                    .withClientToken(tapClientToken)
                    .withAppContext(context)
                    .withRegionType(1)
                    .build()
                TapCommon.init(tapConfig)
            }

            val sdkConfig = LoginSdkConfig()
            // Login uses RegionType.IO, while TapConfig above is built with region type 1.
            sdkConfig.regionType = RegionType.IO
            TapLoginHelper.init(context, tapClientId, sdkConfig)
        }

        fun setLoggedIn(loggedIn: Boolean) {
            Companion.loggedIn = loggedIn
        }
    }
}
