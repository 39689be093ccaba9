/*
 * Static helpers that open the SDK's account screens and wire up the floating menu. startBindHelp
 * launches the bind or unbind screen for a result. The user center is opened or closed only when
 * an activity is given and GameDataManager reports a valid session. showOptionsMenu maps menu
 * positions to the user center, a web page, customer service and logout, and those actions use
 * GameSdk's current activity rather than the one passed in.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.activity.ThirdBindHelpActivity
import com.torrora.android.sdk.activity.WebActivity
import com.torrora.android.sdk.user.activity.UserCenterActivity

interface ILoginManager {

    object LoginManagerHelper {

        @JvmStatic
        fun startBindHelp(loginManager: ILoginManager, activity: Activity, unbind: Boolean, loginOpenType: String) {
            GameDataManager.userCenterCode = 0
            val intent = Intent(activity, ThirdBindHelpActivity::class.java)
            // Both branches pass the same openType, and only the type extra differs: "bind" when
            // unbind is false and "unbind" when it is true.
            if (!unbind) {
                intent.putExtra("type", "bind")
                intent.putExtra("openType", loginOpenType)
            } else {
                intent.putExtra("type", "unbind")
                intent.putExtra("openType", loginOpenType)
            }
            // The outcome comes back to this activity's onActivityResult with request code 507.
            activity.startActivityForResult(intent, 507)
        }


        @JvmStatic
        fun openUserCenterDirect(loginManager: ILoginManager, activity: Activity?) {
            // This needs both a non-null activity and a valid session, and otherwise only a
            // warning is logged and nothing opens.
            if (activity != null && GameDataManager.hasValidSession()) {
                UserCenterActivity.start(activity)
                GameSdk.getInstance().showUserCenter(activity)
            } else {
                Log.w("GSILoginManager", "call userCenter fail: init not success")
            }
        }

        @JvmStatic
        fun closeUserCenter(loginManager: ILoginManager, activity: Activity?) {
            if (activity != null && GameDataManager.hasValidSession()) {
                // Closing is done by posting a CloseEvent through EventCenter, so the activity
                // argument is only checked for null and not used otherwise.
                EventCenter.getDefault().post(UserCenterActivity.CloseEvent())
            } else {
                Log.w("GSILoginManager", "call userCenter fail: init not success")
            }
        }


        @JvmStatic
        fun showOptionsMenu(loginManager: ILoginManager, activity: Activity) {
            // When the float menu is disabled in SdkConfig, no listener is set. When it is
            // enabled, positions 1 to 4 each run one action and any other position does nothing.
            if (SdkConfig.getInstance().floatMenuEnabled) {
                FloatManager.setMenuListener { view, pos ->
                    if (pos == 1) {
                        QuickGameManager.getInstance()
                            .enterUserCenter(GameSdk.getInstance().activity)
                    } else if (pos == 2) {
                        WebActivity.open(
                            GameSdk.getInstance().activity,
                            "",
                            GameSdk.facebookCommunityLink
                        )
                    } else if (pos == 3) {
                        CallbackRegistry.customerServiceCallback
                            .onCustomerServiceClicked()
                    } else if (pos == 4) {
                        if (GameDataManager.userData != null
                            && GameDataManager.userData!!.isGuest
                            && GameDataManager.initData.productConfig.guestShowBind
                        ) {
                            LogoutDialog(
                                GameSdk.getInstance().activity,
                                true,
                                GuestBindCallback()
                            ).show()
                        } else {
                            GameSdk.getInstance()
                                .logout(GameSdk.getInstance().activity)
                        }
                    }
                }
            }
        }

        /**
         * The dialog's OK logs the guest out. Its Cancel does nothing here.
         */
        internal class GuestBindCallback : LogoutDialog.LogoutListener {
            override fun onLogoutCancelled() {}
            override fun onLogoutConfirmed() {
                GameSdk.getInstance().logout(GameSdk.getInstance().activity)
            }

        }

    }
}
