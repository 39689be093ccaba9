/*
 * Holds the init response that Gson maps from JSON and turns its server login list into the login
 * options the SDK shows. checkLoginTypes filters loginTypes in place using FeatureSwitches
 * overrides, SdkConfig switches, Google Play services status and whether each login SDK class
 * loads. It writes the results into the shared companion flags and then passes the pruned list to
 * DefaultLoginHandler.onParamsReceived. Flags are global and only assigned in some branches, so a
 * flag whose code is absent keeps the value from an earlier call.
 */
package com.torrora.android.sdk.http.bean

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.torrora.android.sdk.GameSdk
import com.torrelia.login.DefaultLoginHandler
import com.google.gson.annotations.SerializedName
import com.torrora.android.sdk.account.FeatureSwitches
import com.torrelia.login.SdkConfig
import com.google.gson.annotations.JsonAdapter

data class InitData(
        @SerializedName("version")
        val version: Version?,
        @SerializedName("productConfig")
        val productConfig: ProductConfig,
        @SerializedName("isNotGift")
        val isNotGift: Int?,
        @SerializedName("showShare")
        @JsonAdapter(BooleanTypeAdapter::class)
        val showShare: Boolean,
        @SerializedName("requestIp")
        val requestIp: String?,
        @SerializedName("showDiscount")
        @JsonAdapter(BooleanTypeAdapter::class)
        val showDiscount: Boolean,
        @SerializedName("nodes")
        val nodes: Nodes?,
        @SerializedName("loginTypes")
        val loginTypes: MutableList<String>,
        @SerializedName("countryCode")
        val countryCode: String
) {
    /**
     * Builds an instance with empty or false defaults; with its empty loginTypes, checkLoginTypes
     * only sets showEmailLogin.
     */
    constructor() : this(
            Version(),
            ProductConfig(),
            0,
            false,
            "",
            false,
            Nodes(),
            arrayListOf(),
            "",
    )

    /**
     * Must run after the list is filled, since it mutates loginTypes and the flags other code
     * reads.
     */
    fun checkLoginTypes() {
        // An empty list sets only the email flag; every other flag is left as is and the handler
        // is not notified.
        if (loginTypes.isEmpty()) {
            showEmailLogin = true
        } else {
            val loginWayBridge = FeatureSwitches.instance

            // A non-null switch value wins; otherwise email shows unless nodes.removeEmail is
            // true, and null nodes counts as false, e.g. null switch with removeEmail true gives
            // false.
            showEmailLogin = loginWayBridge.showEmailLogin ?: !(nodes?.removeEmail ?: false)
            if (showEmailLogin) {
                // Remove then add moves "13" to the end without duplicating it, e.g. ["13","8"]
                // becomes ["8","13"].
                loginTypes.remove("13")
                loginTypes.add("13")
            }
            // If the switch is false, "8" stays in the list and showGoogleLogin keeps its prior
            // value.
            if (loginWayBridge.showGoogleLogin ?: loginTypes.contains("8")) {
                // Any Play services status other than ConnectionResult.SUCCESS drops "8".
                if (SdkConfig.getInstance().googleLoginEnabled &&
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(GameSdk.getInstance().context) == ConnectionResult.SUCCESS
                ) {
                    showGoogleLogin = true
                } else {
                    showGoogleLogin = false
                    loginTypes.remove("8")
                }
            }
            // Needs both the switch, or a "6" in the list, and the config flag, so a true switch
            // still fails when the config is off.
            showFBLogin = (loginWayBridge.showFacebookLogin ?: loginTypes.contains("6")) &&
                    SdkConfig.getInstance().facebookLoginEnabled
            if (!showFBLogin) {
                loginTypes.remove("6")
            }
            // Only checks presence; "12" is never removed.
            showCDKeyLogin = (loginTypes.contains("12"))
            // a login type is only shown when its SDK is on the classpath
            if (loginTypes.contains("9")) {
                showNaverLogin = try {
                    Class.forName("com.nhn.android.naverlogin.OAuthLogin")
                    true
                } catch (t: ClassNotFoundException) {
                    loginTypes.remove("9")
                    false
                }
            }
            if (loginTypes.contains("32")) {
                // "32" gets no class check and never resets the flag to false.
                showTelegramLogin = true
            }
            if (loginTypes.contains("33")) {
                showEpicLogin = try {
                    Class.forName("com.epicgames.mobile.eossdk.EOSSDK")
                    true
                } catch (t: ClassNotFoundException) {
                    loginTypes.remove("33")
                    false
                }
            }
            if (loginTypes.contains("16")) {
                showAppleLogin = try {
                    Class.forName("com.google.firebase.auth.FirebaseAuth")
                    true
                } catch (t: ClassNotFoundException) {
                    loginTypes.remove("16")
                    false
                }
            }
            if (loginTypes.contains("21")) {
                showTapTapLogin = try {
                    Class.forName("com.taptap.sdk.TapLoginHelper")
                    true
                } catch (t: ClassNotFoundException) {
                    loginTypes.remove("21")
                    false
                }
            }
            if (loginTypes.contains("24")) {
                showQooLogin = try {
                    Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
                    true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove("24")
                    false
                }
            }
            if (loginTypes.contains("27")) {
                showTiktok = try {
                    Class.forName("com.tiktok.open.sdk.auth.AuthApi")
                    true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove("27")
                    false
                }
            }
            if (loginTypes.contains("31")) {
                showKaKaoLogin = try {
                    Class.forName("com.kakao.sdk.user.UserApiClient")
                    true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove("31")
                    false
                }
            }
            if (loginTypes.contains("17")) {
                // Needs both the games class and a SUCCESS status from Play services; either
                // failure drops "17".
                showPlayGameLogin = try {
                    Class.forName("com.google.android.gms.games.Games")
                    if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(GameSdk.getInstance().context) == ConnectionResult.SUCCESS) {
                        true
                    } else {
                        loginTypes.remove("17")
                        false
                    }
                } catch (t: ClassNotFoundException) {
                    loginTypes.remove("17")
                    false
                }
            }
            // Unlike the try-expressions above, this only ever sets the flag to true; a missing
            // class drops "10" but leaves showTwitterLogin unchanged.
            if (loginWayBridge.showTwitterLogin ?: loginTypes.contains("10")) {
                try {
                    Class.forName("com.twitter.sdk.android.core.Twitter")
                    showTwitterLogin = true
                } catch (t: ClassNotFoundException) {
                    loginTypes.remove("10")
                }
            }
            if (loginWayBridge.showLineLogin ?: loginTypes.contains("11")) {
                try {
                    Class.forName("com.linecorp.linesdk.auth.LineLoginApi")
                    showLineLogin = true
                } catch (t: ClassNotFoundException) {
                    loginTypes.remove("11")
                }
            }
            // No switch override exists for "14"; only list presence and class loading decide.
            if (loginTypes.contains("14")) {
                try {
                    Class.forName("com.vk.id.VKID")
                    showVKLogin = true
                } catch (t: ClassNotFoundException) {
                    loginTypes.remove("14")
                }
            }
            // Guest gets no class check, and "1" is never removed from the list.
            showGuestLogin = loginWayBridge.showGuestLogin ?: (loginTypes.contains("1"))

            // The map holds the same mutable list instance, already filtered, under
            // "loginTypesList".
            DefaultLoginHandler.onParamsReceived(
                hashMapOf("loginTypesList" to loginTypes)
            )
        }
    }


    /**
     * Process-wide flags shared by all instances, overwritten by each checkLoginTypes call.
     */
    companion object {
        var showGoogleLogin: Boolean = false
        var showQooLogin: Boolean = false
        var showTiktok: Boolean = false
        var showTapTapLogin: Boolean = false
        var showGuestLogin: Boolean = false
        var showTwitterLogin: Boolean = false
        var showFBLogin: Boolean = false
        var showNaverLogin: Boolean = false
        var showLineLogin: Boolean = false
        var showVKLogin: Boolean = false
        var showAppleLogin: Boolean = false
        var showEpicLogin: Boolean = false
        var showPlayGameLogin: Boolean = false
        var showEmailLogin: Boolean = false
        var showCDKeyLogin: Boolean = false
        var showKaKaoLogin: Boolean = false
        var showTelegramLogin: Boolean = false
    }

}
