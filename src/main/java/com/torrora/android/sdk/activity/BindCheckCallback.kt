/*
 * Reports whether a third-party sign-in started by CheckThirdLoginBindActivity lands on the
 * account already bound to the current user. Each of the three outcomes dismisses the activity's
 * loading view and finishes it before notifying CallbackRegistry.thirdLoginListener. If that
 * listener is null, nothing is notified. On success, the platform type code picks the matching
 * bind record from GameDataManager.userData, and that record's buid is compared with the signed-in
 * buid.
 */
package com.torrora.android.sdk.activity

import com.torrora.android.sdk.innerbean.ThirdInfo
import com.torrelia.login.CallbackRegistry
import com.torrelia.login.GameDataManager
import com.torrelia.login.NoOpTracker

class BindCheckCallback( private val activity: CheckThirdLoginBindActivity) : NoOpTracker() {
    override fun onSignInSuccess(buid: String?, userName: String?, accessToken: String?, appToken: String?, type: String?) {
        super.onSignInSuccess(buid, userName, accessToken, appToken, type)
        activity.dismissLoading()
        // The activity is asked to finish before any listener call, so the listener runs after the
        // activity's close has been requested.
        activity.finish()
        var thirdInfo: ThirdInfo? = null
        // A type code with no branch here, or missing user or bind data, leaves thirdInfo null, so
        // the result is always reported as another account.
        when (type) {
            "6" -> {
                thirdInfo = GameDataManager.userData?.bindInfo?.bindFB
            }
            "8" -> {
                thirdInfo = GameDataManager.userData?.bindInfo?.bindGoogle
            }
            "11" -> {
                thirdInfo = GameDataManager.userData?.bindInfo?.bindLine
            }
            "10" -> {
                thirdInfo = GameDataManager.userData?.bindInfo?.bindTwitter
            }
            "17" -> {
                thirdInfo = GameDataManager.userData?.bindInfo?.bindPlay
            }
            "13" -> {
                thirdInfo = GameDataManager.userData?.bindInfo?.bindEmail
            }
        }
        // Same account only when the current user has this platform bound to the signed-in buid
        if (thirdInfo != null && thirdInfo.isBind && thirdInfo.buid == buid) {
            CallbackRegistry.thirdLoginListener?.onSameAccount()
        } else {
            CallbackRegistry.thirdLoginListener?.onAnotherAccount()
        }
    }

    override fun onSignInFailed(openType: String, message: String) {
        super.onSignInFailed(openType, message)
        activity.dismissLoading()
        activity.finish()
        // The platform code is not passed on; the listener only gets the failure message.
        CallbackRegistry.thirdLoginListener?.onError(message)
    }

    override fun onSignInCancelled(openType: String) {
        super.onSignInCancelled(openType)
        activity.dismissLoading()
        activity.finish()
        CallbackRegistry.thirdLoginListener?.onCancel()
    }

}
