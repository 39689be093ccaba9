/*
 * Declares the account calls for binding or unbinding a third-party login, for opening and closing
 * the user center, and for the login page. LoginActionsHelper holds shared bodies that an
 * implementation can delegate to. Each helper function takes the LoginActions instance first and
 * reads global flags in AccountDataManager and SdkConfig. It then acts by launching activities, by
 * calling SessionManager or by posting to the default EventBus. Opening and closing the user
 * center both need a non-null activity and AccountDataManager.sdkReady.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Intent
import android.util.Log
import org.greenrobot.eventbus.EventBus
import com.torrora.android.sdk.SessionManager
import com.torrora.android.sdk.activity.ThirdBindHelpActivity
import com.torrora.android.sdk.user.activity.UserCenterActivity

/**
 * Account actions: third-party bind/unbind, user center and the float window listener.
 */
interface LoginActions {
    fun openBindOrUnbind(activity: Activity, isUnBind: Boolean, loginOpenType: String)
    fun openUserCenter(activity: Activity?)
    fun closeUserCenter(activity: Activity?)
    fun openLoginPage(activity: Activity)

    // Shared implementations of the LoginActions calls
    object LoginActionsHelper {

        @JvmStatic
        fun openBindOrUnbind(
            actions: LoginActions,
            activity: Activity,
            isUnBind: Boolean,
            loginOpenType: String
        ) {
            // Cleared on every call, before the bind screen starts, whether binding or unbinding.
            AccountDataManager.bindInfoLoaded = false;
            val intentbind = Intent(activity, ThirdBindHelpActivity::class.java)
            // Only the "type" extra differs between the two modes ("bind" or "unbind"); "openType"
            // carries loginOpenType in both branches.
            if (!isUnBind) {
                intentbind.putExtra("type", "bind")
                intentbind.putExtra(
                    "openType",
                    loginOpenType
                )
            } else {
                intentbind.putExtra("type", "unbind")
                intentbind.putExtra(
                    "openType",
                    loginOpenType
                )
            }
            // The outcome comes back to the calling activity's onActivityResult under request code
            // 507.
            activity.startActivityForResult(intentbind, 507)
        }

        @JvmStatic
        fun openUserCenter(actions: LoginActions, activity: Activity?) {
            // A null activity or an SDK that is not ready only logs a warning; the screen is not
            // opened and no error reaches the caller.
            if (null == activity || !AccountDataManager.sdkReady) {
                Log.w(
                    "GSILoginManager",
                    "call userCenter fail: init not success"
                )
                return
            }
            UserCenterActivity.start(activity)
            SessionManager.getInstance().startUserCenter(activity);
        }

        @JvmStatic
        fun closeUserCenter(actions: LoginActions, activity: Activity?) {
            if (null == activity || !AccountDataManager.sdkReady) {
                Log.w(
                    "GSILoginManager",
                    "call userCenter fail: init not success"
                )
                return
            }
            // Closing posts an event on the default EventBus instead of calling the screen
            // directly, so it reaches whichever subscriber is registered at that moment.
            EventBus.getDefault().post(UserCenterActivity.CloseEvent())
        }

        @JvmStatic
        fun openLoginPage(actions: LoginActions, activity: Activity) {
            // With the float menu disabled this does nothing; otherwise it replaces
            // FloatManager.extraListener with an empty SdkMarker object.
            if (SdkConfig.getInstance().floatMenuEnabled) {
                FloatManager.extraListener = object : SdkMarker {}
            }
        }
    }
}
