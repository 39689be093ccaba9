/*
 * Models the SDK's init response, mapped from JSON by serialized name, and turns its list of login
 * type codes into the sign-in options this device can offer. checkLoginTypes edits loginTypes in
 * place. For each code it weighs overrides from LoginProvider, SDK configuration switches, Google
 * Play services status and, by reflection, whether an optional library is on the classpath. Each
 * outcome is written to a flag in the companion object, and codes that cannot be used are removed.
 * The filtered list is then published on SdkEventBus.
 */
package com.torrora.android.sdk.http.bean

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName
import com.torrora.android.sdk.SessionManager
import com.torrora.android.sdk.account.LoginProvider
import com.plugin.config.SdkConfig
import com.plugin.config.SdkEventBus

/**
 * loginTypes is a MutableList because checkLoginTypes removes and reorders entries in this same
 * list, which is also the object sent on the event bus.
 */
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
     * Placeholder with empty nested objects, isNotGift 0, both booleans false, empty strings and
     * an empty loginTypes, so checkLoginTypes on it takes the early return and only enables email
     * sign-in.
     */
    constructor() : this(
        Version(), ProductConfig(), 0, false, "", false, Nodes(), mutableListOf(), ""
    )

    /**
     * These flags are static, so every InitData shares them and they keep their values between
     * calls; checkLoginTypes writes a flag only on the branches that reach it, so a flag it does
     * not reach keeps whatever it held before.
     */
    companion object {
        var showHuaweiLogin: Boolean = false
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

    fun checkLoginTypes() {

        // An empty list skips every check: only showEmailLogin is set, the other flags are left as
        // they were, and no event is published.
        if (loginTypes.isNullOrEmpty()) {
            showEmailLogin = true
            return
        }
        loginTypes.apply {
            // A non-null sixthFlag decides email sign-in on its own; only when it is null does
            // nodes decide, and a null nodes keeps email on.
            LoginProvider.instance.sixthFlag?.let {
                showEmailLogin = it
            } ?: run {
                showEmailLogin = nodes == null || !nodes.getRemoveEmail()
            }
            // remove then add moves "13" to the end, so ["13","8"] becomes ["8","13"], and it is
            // appended when absent; remove drops only the first occurrence, so one copy always
            // ends up last.
            if (showEmailLogin) {
                remove("13")
                add("13")
            }
            // A non-null secondFlag replaces the list check. True runs the availability test even
            // when "8" was not sent, and false leaves both the flag and the list untouched. The
            // fallback after ?: runs only when the flag is null, because the let block otherwise
            // returns Unit.
            LoginProvider.instance.secondFlag?.let {
                if (it) {
                    var canLoadSdk =
                        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                            SessionManager.getInstance().context
                        )
                    // The config switch must be on and Play services must report SUCCESS; any
                    // other status code turns the option off and drops "8".
                    if (SdkConfig.getInstance().isGoogleLoginEnabled && canLoadSdk == ConnectionResult.SUCCESS) {
                        showGoogleLogin = true
                    } else {
                        showGoogleLogin = false
                        this.remove("8")
                    }
                }
            } ?: run {
                if (contains("8")) {
                    var canLoadSdk =
                        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                            SessionManager.getInstance().context
                        )
                    if (SdkConfig.getInstance().isGoogleLoginEnabled && canLoadSdk == ConnectionResult.SUCCESS) {
                        showGoogleLogin = true
                    } else {
                        showGoogleLogin = false
                        this.remove("8")
                    }
                }
            }
            // Class.forName checks whether an optional library is packaged. When it is missing,
            // the flag goes false and the code is removed, so the published list does not offer
            // it. The codes below repeat this pattern.
            if (this.contains("19")) {
                try {
                    Class.forName("com.huawei.hms.jos.games.player.Player")
                    showHuaweiLogin = true
                } catch (e: ClassNotFoundException) {
                    showHuaweiLogin = false
                    this.remove("19")
                }
            }
            // A non-null fourthFlag takes precedence over list membership, and the config switch
            // must also be on. A true fourthFlag therefore sets showFBLogin even when the list
            // lacks "6".
            if ((LoginProvider.instance.fourthFlag ?: this.contains("6")) && SdkConfig.getInstance().isFacebookLoginEnabled) {
                showFBLogin = true
            } else {
                showFBLogin = false
                this.remove("6")
            }

            // Decided by the list alone, with no library or config check.
            showCDKeyLogin = this.contains("12")

            if (this.contains("9")) {
                try {
                    Class.forName("com.nhn.android.naverlogin.OAuthLogin")
                    showNaverLogin = true
                } catch (e: ClassNotFoundException) {
                    showNaverLogin = false
                    this.remove("9")
                }
            }
            // Only ever set to true here, with no library check and no removal.
            if (this.contains("32")) {
                showTelegramLogin = true
            }
            if (this.contains("33")) {
                try {
                    Class.forName("com.epicgames.mobile.eossdk.EOSSDK")
                    showEpicLogin = true
                } catch (e: ClassNotFoundException) {
                    showEpicLogin = false
                    this.remove("33")
                }
            }
            if (this.contains("16")) {
                try {
                    Class.forName("com.google.firebase.auth.FirebaseAuth")
                    showAppleLogin = true
                } catch (e: ClassNotFoundException) {
                    showAppleLogin = false
                    this.remove("16")
                }
            }
            if (this.contains("21")) {
                try {
                    Class.forName("com.taptap.sdk.TapLoginHelper")
                    showTapTapLogin = true
                } catch (e: ClassNotFoundException) {
                    showTapTapLogin = false
                    this.remove("21")
                }
            }
            if (this.contains("24")) {
                try {
                    Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
                    showQooLogin = true
                } catch (e: ClassNotFoundException) {
                    showQooLogin = false
                    this.remove("24")
                }
            }

            if (this.contains("27")) {
                try {
                    Class.forName("com.tiktok.open.sdk.auth.AuthApi")
                    showTiktok = true
                } catch (e: ClassNotFoundException) {
                    showTiktok = false
                    this.remove("27")
                }
            }
            if (this.contains("31")) {
                try {
                    Class.forName("com.kakao.sdk.user.UserApiClient")
                    showKaKaoLogin = true
                } catch (e: ClassNotFoundException) {
                    showKaKaoLogin = false
                    this.remove("31")
                }
            }

            // Needs both the class and a SUCCESS status from Play services; failing either removes
            // "17".
            if (this.contains("17")) {
                try {
                    Class.forName("com.google.android.gms.games.Games")
                    var canLoadSdk =
                        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                            SessionManager.getInstance().context
                        )
                    if (canLoadSdk == ConnectionResult.SUCCESS) {
                        showPlayGameLogin = true
                    } else {
                        showPlayGameLogin = false
                        this.remove("17")
                    }
                } catch (e: ClassNotFoundException) {
                    showPlayGameLogin = false
                    this.remove("17")
                }
            }
            // Works like the secondFlag branch. If the class is missing, "10" is removed but
            // showTwitterLogin keeps its earlier value.
            LoginProvider.instance.fifthFlag?.let {
                if (it){
                    try {
                        Class.forName("com.twitter.sdk.android.core.Twitter")
                        showTwitterLogin = true
                    } catch (e: ClassNotFoundException) {
                        this.remove("10")
                    }
                }
            } ?: run {
                if (contains("10")) {
                    try {
                        Class.forName("com.twitter.sdk.android.core.Twitter")
                        showTwitterLogin = true
                    } catch (e: ClassNotFoundException) {
                        this.remove("10")
                    }
                }
            }

            LoginProvider.instance.thirdFlag?.let {
                if (it) {
                    try {
                        Class.forName("com.linecorp.linesdk.auth.LineLoginApi")
                        showLineLogin = true
                    } catch (e: ClassNotFoundException) {
                        this.remove("11")
                    }
                }
            } ?: run{
                if(contains("11")){
                    try {
                        Class.forName("com.linecorp.linesdk.auth.LineLoginApi")
                        showLineLogin = true
                    } catch (e: ClassNotFoundException) {
                        this.remove("11")
                    }
                }
            }

            if (this.contains("14")) {
                try {
                    Class.forName("com.vk.id.VKID")
                    showVKLogin = true
                } catch (e: ClassNotFoundException) {
                    this.remove("14")
                }
            }
            // The guest code is never removed from the list; a non-null firstFlag sets only the
            // flag.
            LoginProvider.instance.firstFlag?.let {
                showGuestLogin = it
            } ?: run {
                showGuestLogin = contains("1")
            }
            // The map holds this same list object, so listeners see the filtered, reordered list
            // and any later change made to loginTypes.
            val map: HashMap<String, Any> = HashMap()
            map.put("loginTypesList", this)
            SdkEventBus.instance.onSdkEvent(map)
        }
    }

}
