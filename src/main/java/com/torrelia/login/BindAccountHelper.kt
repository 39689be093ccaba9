package com.torrelia.login

import android.app.Activity
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.user.BindEmailActivity

object BindAccountHelper {

    /**
     * 根据 loginOpenType 获取绑定状态，然后交给 bindAccount 处理。
     */
    fun bindByOpenType(loginOpenType: String) {
        val bindAccount = GameDataManager.buildBindInfo()

        // Only these open type codes are handled. Any other value returns without binding.
        val isBindAccount = when (loginOpenType) {
            "6"  -> bindAccount.isBindFacebook
            "13" -> bindAccount.isBindEmail
            "11" -> bindAccount.isBindLine
            "8"  -> bindAccount.isBindGoogle
            "14" -> bindAccount.isBindVk
            "16" -> bindAccount.isBindApple
            "9"  -> bindAccount.isBindNaver
            "31" -> bindAccount.isBindKaKao
            "10" -> bindAccount.isBindTwitter
            "21" -> bindAccount.isBindTapTap
            "27" -> bindAccount.isBindTikTok
            "17" -> bindAccount.isBindPlay
            else -> return
        }
        // Uses the SDK's current activity, not one passed in.
        bindAccount(GameSdk.getInstance().activity, isBindAccount, loginOpenType)
    }

    fun bindAccount(activity: Activity, isBindAccount: Boolean, loginOpenType: String) {
        // Email ("13") is handled here. If already bound it opens user center page 1, otherwise
        // the email bind screen. All other types go to DefaultLoginHandler.
        if ("13" == loginOpenType) {
            if (isBindAccount) {
                GameSdk.getInstance().openUserCenter(1)
            } else {
                BindEmailActivity.start(activity)
            }
        } else {
            DefaultLoginHandler.onBindAccount(activity, isBindAccount, loginOpenType)
        }
    }
}
