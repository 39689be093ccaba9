/*
 * Resolves whether the account is already bound for a login open type, then routes it to a bind
 * action. Type "13" is handled here; every other type is passed to DefaultLoginHandler.
 */
package com.torrelia.login

import android.app.Activity
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.user.BindEmailActivity

object BindAccountHelper {

    /**
     * 根据 loginOpenType 获取绑定状态，然后交给 bindAccount 处理。
     */
    fun bindByOpenType(loginOpenType: String) {
        val bindInfo = GameDataManager.buildBindInfo()

        // Any type not listed returns without binding, so unknown types do nothing.
        val isBindAccount = when (loginOpenType) {
            "6"  -> bindInfo.isBindFacebook
            "13" -> bindInfo.isBindEmail
            "11" -> bindInfo.isBindLine
            "8"  -> bindInfo.isBindGoogle
            "14" -> bindInfo.isBindVk
            "16" -> bindInfo.isBindApple
            "9"  -> bindInfo.isBindNaver
            "31" -> bindInfo.isBindKaKao
            "10" -> bindInfo.isBindTwitter
            "21" -> bindInfo.isBindTapTap
            "27" -> bindInfo.isBindTikTok
            "17" -> bindInfo.isBindPlay
            else -> return
        }
        bindAccount(GameSdk.getInstance().activity, isBindAccount, loginOpenType)
    }

    fun bindAccount(activity: Activity, isBindAccount: Boolean, loginOpenType: String) {
        // For "13", mapped to isBindEmail above, a bound account opens user center page 1 and an
        // unbound one starts BindEmailActivity.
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
