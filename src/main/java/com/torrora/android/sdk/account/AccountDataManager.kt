/*
 * Holds the signed-in account state for the SDK in one process-wide object and turns it into the
 * public user and bind-info beans. parseLoginData fills the token, user data and tips from a login
 * response JSON. parseBindData and parseUserCenterData later attach bind details and user-center
 * data to that state. toQGUserData and toQGUserBindInfo read only userData, so before a login is
 * parsed they return null or an unfilled bean. clear resets the per-session fields on logout but
 * leaves authToken, initData and the config strings as they are.
 */
package com.torrora.android.sdk.account

import android.util.Log
import com.google.gson.Gson
import com.torrora.android.sdk.SessionManager
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.bean.QGUserBindInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.http.bean.LoginData
import com.torrora.android.sdk.http.bean.UserCenterData
import com.torrora.android.sdk.http.bean.UserData
import com.torrora.android.sdk.innerbean.BindInfo

object AccountDataManager {

  private const val TAG = "GSDataManager"

  // 初始化（InitData）
  var initData: InitData = InitData()

  // 用户登录信息（从 LoginData 提取）
  var userData: UserData? = null
    /**
     * Only code inside this object can write it: parseLoginData sets it and clear sets it back to
     * null.
     */
    private set

  var privacyPolicy: String = ""

  // 登录令牌（authToken）
  var authToken: String? = null
    private set

  // 登录提示信息
  var tips: String? = null
    private set

  // 提示 ID
  var tipsId: Long = 0L
    /**
     * Set to 0 when the login response has no tipsId, and reset to 0 by clear.
     */
    private set

  // 角色信息
  var roleInfo: QGRoleInfo? = null

  // 用户中心信息
  var userCenterData: UserCenterData? = null
    private set

  var bindInfoLoaded: Boolean = false

  var serviceAgreement: String = ""

  var thirdAgreement: String = ""

  var lastOpenUid: String = ""

  var gameId: String = ""

  var channelList: List<Any?> = emptyList()

  var deviceId: String = ""

  var sdkReady: Boolean = false

  // 转换为对外的用户数据，未登录时返回 null
  fun toQGUserData(): QGUserData? {
    val result = QGUserData()
    val data = userData ?: return null
    result.setUid(data.uid)
    result.setDisplayUid(data.displayUid)
    result.setUserName(data.username)
    result.setToken(data.token)
    result.setGuest(data.isGuest)
    result.setNewUser(data.isNewUser)
    result.setPreReg(data.isPreRegister)

    // A missing, empty or "0" openType is replaced by a default: "1" for guests and "13" for
    // everyone else. For example, a guest with "0" gets "1", a non-guest with "" gets "13", and
    // "8" passes through unchanged. "13" is the value BindNavigator treats as email.
    result.setOpenType(
      if (data.openType.isNullOrEmpty() || data.openType == "0") {
        if (data.isGuest) "1" else "13"
      } else {
        data.openType
      }
    )
    return result
  }

  /**
   * Each platform's fields are copied only when its entry is non-null, so missing entries keep the
   * bean's defaults. The 94Hi entry copies only the bound flag and no account name.
   */
  fun toQGUserBindInfo() = QGUserBindInfo().apply {
    userData?.bindInfo?.let { bindInfo ->
      bindInfo.bindFB?.let {
        setBindFacebook(it.isBind)
        setFbAccountName(it.otherAccountName)
      }

      bindInfo.bindGoogle?.let {
        setBindGoogle(it.isBind)
        setGoogleAccountName(it.otherAccountName)
      }

      bindInfo.bindEmail?.let {
        setBindEmail(it.isBind)
        setEmailAccountName(it.otherAccountName)
      }

      bindInfo.bindVK?.let {
        setBindVk(it.isBind)
        setVkAccountName(it.otherAccountName)
      }

      // google play
      bindInfo.bindPlay?.let {
        setBindPlay(it.isBind)
        setPlayAccountName(it.otherAccountName)
      }

      // line
      bindInfo.bindLine?.let {
        setBindLine(it.isBind)
        setLineAccountName(it.otherAccountName)
      }

      // twitter
      bindInfo.bindTwitter?.let {
        setBindTwitter(it.isBind)
        setTwitterAccountName(it.otherAccountName)
      }

      bindInfo.bindNaver?.let {
        setBindNaver(it.isBind)
        setNaverAccountName(it.otherAccountName)
      }

      bindInfo.bd94hi?.let {
        setBind94Hi(it.isBind)
      }

      bindInfo.bdTapTap?.let {
        setBindTapTap(it.isBind)
        setTapTapAccountName(it.otherAccountName)
      }

      bindInfo.bdPPID?.let {
        setBindPPID(it.isBind)
        setPpidAccountName(it.otherAccountName)
      }

      // apple
      bindInfo.signApple?.let {
        setBindApple(it.isBind)
        setAppleAccountName(it.otherAccountName)
      }

      bindInfo.bdTiktok?.let {
        setBindTikTok(it.isBind)
        setTiktokAccountName(it.otherAccountName)
      }

      bindInfo.bdKakao?.let {
        setBindKaKao(it.isBind)
        setKakaoAccountName(it.otherAccountName)
      }
    }

    // phone
    userData?.mobile?.let {
      if (it.isNotEmpty()) {
        setBindPhone(true)
        setPhoneNum(it)
      } else {
        setBindPhone(false)
        setPhoneNum("")
      }
    }
  }

  /**
   * 解析登录响应数据
   */
  fun parseLoginData(dataStr: String, loginType: Int): Boolean {
    try {
      // Malformed JSON throws and is caught below, which returns false. Gson returns null for null
      // or empty input, and in that case the earlier token and user data are kept and the method
      // still returns true.
      val data = Gson().fromJson(dataStr, LoginData::class.java)
      if (data != null) {
        this.authToken = data.authToken
        this.userData = data.userData
        this.tips = data.tips
        this.tipsId = data.tipsId ?: 0L
      }
      // 同步登录方式到 AccountSession
      AccountSession.getInstance().setLoginType(loginType)

      // This reads the stored userData, so a null response rechecks the previous user. Each parsed
      // response flagged isNewUser reports to NewUserTracker and to the register listener, if one
      // is set.
      userData?.let { user ->
        if (user.isNewUser) {
          val uid = user.uid
          val username = user.username
          val openType = user.openType
          Log.d(TAG, "new User:$uid $openType")
          NewUserTracker.onNewUser(
            uid,
            username,
            "$openType"
          )
          if (SessionManager.getInstance().getRegisterListener() != null) { // 新增用户回调
            SessionManager.getInstance().getRegisterListener().succeed(uid, username)
          }
        }
      }
      return true
    } catch (e: Exception) {
      Log.w(TAG, "parseLoginData ${e.message}")
    }
    return false
  }

  /**
   * 解析绑定信息
   */
  fun parseBindData(dataStr: String?) {
    try {
      // The bind info is stored only when a user is loaded; with no userData it is dropped without
      // a log.
      val bindInfo = Gson().fromJson(dataStr, BindInfo::class.java)
      if (bindInfo != null) {
        userData?.bindInfo = bindInfo
      }
    } catch (e: Exception) {
      Log.w(TAG, "parseBindData ${e.message}")
    }
  }

  /**
   * 解析用户中心数据
   */
  fun parseUserCenterData(dataStr: String?): Boolean {
    try {
      // Null or empty input returns true and keeps the previous userCenterData.
      val data = Gson().fromJson(dataStr, UserCenterData::class.java)
      if (data != null) {
        this.userCenterData = data
      }
      return true
    } catch (e: Exception) {
      Log.w(TAG, "parseUserCenterData ${e.message}")
      return false
    }
  }

  /**
   * 清理数据（退出登录时）
   */
  fun clear() {
    // authToken, initData and the agreement and config fields are not reset here. isLoggedIn still
    // turns false because userData becomes null.
    this.userData = null
    this.tips = null
    this.userCenterData = null
    this.bindInfoLoaded = false
    this.roleInfo = null
    tipsId = 0L
  }

  /**
   * 判断是否已登录
   */
  val isLoggedIn: Boolean
    get() = userData != null && !authToken.isNullOrEmpty()
}
