/*
 * Wraps the Helpshift SDK behind a single initialized flag. install reads the app id, the domain
 * and optional settings from manifest meta-data, and turns named drawable and raw resources into
 * ids. It then checks that the Helpshift class can be loaded and calls Helpshift.install, and only
 * a successful install sets the flag. Every other method returns without effect until then, so
 * push tokens, pushes and logins that arrive before install are dropped, not queued.
 */
package com.torrelia.login

import android.app.Application
import android.text.TextUtils
import android.util.Log
import com.helpshift.Helpshift
import com.helpshift.UnsupportedOSVersionException

object HelpshiftHelper {

    /**
     * Set once install succeeds; nothing here resets it to false.
     */
    private var initialized = false

    fun install(application: Application) {
        // 获取必要的参数
        val appID = ManifestMetaReader.getMetaString(application, "HS_App_Id")
        val domainName = ManifestMetaReader.getMetaString(application, "HS_Domain_Name")
        // Without both the app id and the domain name the SDK is not installed, and every later
        // call stays a no-op.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(domainName)) {
            return
        }

        val options = HashMap<String, Any>()
        options["enableInAppNotification"] = ManifestMetaReader.getMetaBoolean(application, "HS_InAppNotification")
        // -1 is passed through when the HS_ScreenOrientation meta-data is absent.
        options["screenOrientation"] = ManifestMetaReader.getMetaInt(application, "HS_ScreenOrientation", -1)
        options["enableLogging"] = ManifestMetaReader.getMetaBoolean(application, "HS_Logging")
        val notificationIcon = ManifestMetaReader.getMetaString(application, "HS_NotificationIcon")
        if (!TextUtils.isEmpty(notificationIcon)) {
            // Icon and sound options are added only when a name is given, as resource ids looked
            // up by that name in the drawable or raw type.
            options["notificationIcon"] = ResourceIdResolver.getResourceId(application, "drawable", notificationIcon)
        }
        val notificationLargeIcon = ManifestMetaReader.getMetaString(application, "HS_NotificationLargeIcon")
        if (!TextUtils.isEmpty(notificationLargeIcon)) {
            options["notificationLargeIcon"] = ResourceIdResolver.getResourceId(application, "drawable", notificationLargeIcon)
        }
        val notificationSoundId = ManifestMetaReader.getMetaString(application, "HS_NotificationSoundId")
        if (!TextUtils.isEmpty(notificationSoundId)) {
            options["notificationSoundId"] = ResourceIdResolver.getResourceId(application, "raw", notificationSoundId)
        }
        val notificationChannelId = ManifestMetaReader.getMetaString(application, "HS_NotificationChannelId")
        if (!TextUtils.isEmpty(notificationChannelId)) {
            options["notificationChannelId"] = notificationChannelId!!
        }

        try {
            // Loading the class by name first lets a build without the Helpshift library log and
            // return before the install call is reached.
            Class.forName("com.helpshift.Helpshift")
        } catch (e: Exception) {
            Log.e("GSHelpshiftHelper", "class forName exception ${e.message}")
            return
        }
        try {
            Helpshift.install(application, appID, domainName, options)
            initialized = true
        } catch (e: UnsupportedOSVersionException) {
            Log.e("GSHelpshiftHelper", "exception ${e.message}")
        }
    }

    fun registerPushToken(firebaseNewToken: String) {
        if (!initialized) {
            return
        }
        Helpshift.registerPushToken(firebaseNewToken)
    }

    fun handlePush(data: Map<String, String>) {
        if (!initialized) {
            return
        }
        Helpshift.handlePush(data)
    }

    fun login(userId: String, userName: String) {
        if (!initialized) {
            return
        }
        val identityMap: MutableMap<String, String?> = HashMap()
        identityMap["userId"] = userId
        identityMap["userName"] = userName
        // Both values go to the SDK in an identity map under the keys userId and userName.
        Helpshift.login(identityMap)
    }

    fun logout() {
        if (!initialized) {
            return
        }
        Helpshift.logout()
    }
}
