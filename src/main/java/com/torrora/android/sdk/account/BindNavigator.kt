/*
 * Sends a bind request for a login type to the right screen. navigateToBind reads whether that
 * type is already bound and passes the result to openBindPage. openBindPage handles email itself
 * and hands every other type to the login handler.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Intent
import com.torrelia.login.DefaultLoginHandler
import com.torrelia.login.GameDataManager
import com.torrora.android.sdk.SessionManager
import com.torrora.android.sdk.activity.BindEmailActivity

object BindNavigator {

  /**
   * 检查绑定状态并导航到绑定页面
   *
   * @param loginOpenType 当前操作的登录/绑定方式类型
   */
  fun navigateToBind(loginOpenType: String) {
    val bindInfo = GameDataManager.buildBindInfo()
    var bind = false

    // Types not listed, such as the guest type "1", return without opening anything. For example,
    // "8" reads isBindGoogle and "13" reads isBindEmail.
    when (loginOpenType) {
      "6" -> bind = bindInfo.isBindFacebook
      "8" -> bind = bindInfo.isBindGoogle
      "9" -> bind = bindInfo.isBindNaver
      "10" -> bind = bindInfo.isBindTwitter
      "11" -> bind = bindInfo.isBindLine
      "13" -> bind = bindInfo.isBindEmail
      "14" -> bind = bindInfo.isBindVk
      "16" -> bind = bindInfo.isBindApple
      "17" -> bind = bindInfo.isBindPlay
      "21" -> bind = bindInfo.isBindTapTap
      "27" -> bind = bindInfo.isBindTikTok
      "31" -> bind = bindInfo.isBindKaKao
      else -> return
    }

    // The page opens on the activity that SessionManager currently holds.
    val activity = SessionManager.getInstance().getActivity()
    openBindPage(activity, bind, loginOpenType)
  }

  /**
   * 打开绑定页面
   *
   * @param activity      当前 Activity
   * @param isAccBind     是否已绑定
   * @param loginOpenType 登录/绑定方式类型
   */
  fun openBindPage(activity: Activity, isAccBind: Boolean, loginOpenType: String) {
    // When email is already bound, no page opens; the current bind info is reported to the
    // user-bind callback with true. Otherwise BindEmailActivity starts with request code 507, so
    // the result comes back to that activity's onActivityResult.
    if ("13" == loginOpenType) {
      if (isAccBind) {
        val userData = SessionManager.getInstance().getUserData()
        val uid = userData.uid
        val bindInfo = GameDataManager.buildBindInfo()
        SdkCallbacks.getUserBindCallback().onBindInfoChanged(uid, true, bindInfo)
      } else {
        val intent = Intent(activity, BindEmailActivity::class.java)
        activity.startActivityForResult(intent, 507)
      }
    } else {
      // All non-email types pass the bound flag to the login handler (the bind-help screen).
      DefaultLoginHandler.onBindAccount(activity, isAccBind, loginOpenType)
    }
  }
}
