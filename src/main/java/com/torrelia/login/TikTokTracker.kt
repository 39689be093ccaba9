/*
 * Wraps the TikTok business SDK for login tracking: init reads the package name, app id and two
 * flags from manifest metadata, builds an SDK config, starts tracking and then sets a flag. Every
 * other method checks that flag and does nothing until init has succeeded, so init must run first.
 * login sends a login event and identifies the user by uid and name; register sends only a
 * registration event; logout forwards to the SDK.
 */
package com.torrelia.login

import android.app.Activity
import android.text.TextUtils
import android.util.Log

import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.EventName

object TikTokTracker {
    /**
     * Set only after initializeSdk and startTrack return; stays false if metadata is blank or the
     * SDK class cannot be loaded.
     */
    private var initialized = false

    fun init(activity: Activity) {
        val gsTikTokPackageName = ManifestMetaReader.readString(activity, "TIKTOK_PACKAGE_NAME")
        val gsTikTokAppId = ManifestMetaReader.readString(activity, "TIKTOK_APP_ID")
        val gsTTDisableAutoIap = ManifestMetaReader.readBoolean(activity, "TT_DISABLE_AUTO_IAP")
        val gsTTDebug = ManifestMetaReader.readBoolean(activity, "TT_DEBUG")

        if (TextUtils.isEmpty(gsTikTokPackageName) || TextUtils.isEmpty(gsTikTokAppId)) return
        // Skip initialization when the TikTok SDK is not on the classpath
        try {
            Class.forName("com.tiktok.TikTokBusinessSdk")
        } catch (ignore: Exception) {
            return
        }
        Log.d("GSTikTokEvent", "init $gsTikTokAppId $gsTikTokPackageName")
        // The configured TikTok app id is used without its first two characters
        val ttConfigBuilder = TikTokBusinessSdk.TTConfig(activity.applicationContext)
            .setAppId(gsTikTokPackageName)
            .setTTAppId(gsTikTokAppId!!.substring(2))
        // Automatic in-app purchase tracking is on unless TT_DISABLE_AUTO_IAP reads true.
        if (!gsTTDisableAutoIap) {
            ttConfigBuilder.enableAutoIapTrack()
        }
        if (gsTTDebug) {
            ttConfigBuilder.openDebugMode().setLogLevel(TikTokBusinessSdk.LogLevel.INFO)
        }
        TikTokBusinessSdk.initializeSdk(ttConfigBuilder)
        TikTokBusinessSdk.startTrack()
        initialized = true
        Log.d("GSTikTokEvent", "init finish")
    }

    fun identify(externalId: String, externalUserName: String?, phoneNumber: String?, email: String?) {
        if (!initialized) return
        TikTokBusinessSdk.identify(externalId, externalUserName, phoneNumber, email)
    }

    fun logout() {
        if (!initialized) return
        TikTokBusinessSdk.logout()
    }

    fun trackEvent(event: EventName) {
        if (!initialized) return
        TikTokBusinessSdk.trackTTEvent(event)
    }

    fun register(uid: String, userName: String, openType: String) {
        if (!initialized) return
        trackEvent(EventName.REGISTRATION)
        Log.d("GSTikTokEvent", "register")
    }

    fun login(uid: String, userName: String, openType: String) {
        if (!initialized) return
        trackEvent(EventName.LOGIN)
        // Phone number and email are passed as empty strings rather than null.
        identify(uid, userName, "", "")
        Log.d("GSTikTokEvent", "identify")
    }
}
