/*
 * Keeps the logged-in session for the SDK in one process-wide singleton and turns it into the QG
 * bean types handed to callers. Server JSON comes in through the three parse methods, which fill
 * the shared fields. toQGUserData and buildBindInfo then read userData to build fresh output
 * objects, and clear resets the per-user fields. parseBindData only has an effect after
 * parseLoginData has set userData. None of the fields are synchronized.
 */
package com.torrelia.login

import android.util.Log
import com.google.gson.Gson
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.bean.QGUserBindInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.http.bean.Agreement
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.http.bean.LoginData
import com.torrora.android.sdk.http.bean.NoticeBean
import com.torrora.android.sdk.http.bean.UserCenterData
import com.torrora.android.sdk.http.bean.UserData
import com.torrora.android.sdk.innerbean.BindInfo

object GameDataManager {

    var gameCode = ""
    var appSecret = ""
    var initData = InitData()
    var notices = emptyList<NoticeBean>()
    /**
     * Only parseLoginData and clear write this, so every reader sees the user from the most recent
     * successful login parse.
     */
    var userData: UserData? = null
        private set
    /**
     * clear leaves this in place, so after clear hasValidSession is false only because userData is
     * null.
     */
    var authToken: String? = null
        private set
    var tips: String? = null
    var tipsId: Long = 0
    /** Whether the current session requires real-name verification **/
    var realNameRequired = false
    var roleInfo: QGRoleInfo? = null
    var userCenterData: UserCenterData? = null
        private set
    var userCenterCode = 0
    var agreement: Agreement? = null
    var loggedIn = false

    /**
     * Returns null before copying anything when no user is stored, so callers must handle a
     * missing session.
     */
    fun toQGUserData(): QGUserData? {
        val qgUserData = QGUserData()
        val user = userData ?: return null
        qgUserData.uid = user.uid
        qgUserData.displayUid = user.displayUid
        qgUserData.userName = user.username
        qgUserData.token = user.token
        qgUserData.guest = user.isGuest
        qgUserData.newUser = user.isNewUser
        qgUserData.preReg = user.isPreRegister
        val openType = user.openType
        // A stored openType wins unless it is null, empty or "0". For example, openType "0" with
        // isGuest true yields "1", and "0" with isGuest false yields "13".
        if (!openType.isNullOrEmpty() && openType != "0") {
            qgUserData.openType = openType
        } else if (user.isGuest) {
            qgUserData.openType = "1"
        } else {
            qgUserData.openType = "13"
        }
        return qgUserData
    }

    /**
     * Always returns an object: with no user, every flag and name keeps the bean's defaults. Each
     * provider with a non-null entry copies its bind flag and account name, except bd94hi, which
     * copies only the flag.
     */
    fun buildBindInfo(): QGUserBindInfo {
        val bindInfo = QGUserBindInfo()
        val bf = userData?.bindInfo
        if (bf != null) {
            bf.bindFB?.let { bindInfo.bindFacebook = it.isBind; bindInfo.fbAccountName = it.otherAccountName }
            bf.bindGoogle?.let { bindInfo.bindGoogle = it.isBind; bindInfo.googleAccountName = it.otherAccountName }
            bf.bindEmail?.let { bindInfo.bindEmail = it.isBind; bindInfo.emailAccountName = it.otherAccountName }
            bf.bindVK?.let { bindInfo.bindVk = it.isBind; bindInfo.vkAccountName = it.otherAccountName }
            bf.bindPlay?.let { bindInfo.bindPlay = it.isBind; bindInfo.playAccountName = it.otherAccountName }
            bf.bindLine?.let { bindInfo.bindLine = it.isBind; bindInfo.lineAccountName = it.otherAccountName }
            bf.bindTwitter?.let { bindInfo.bindTwitter = it.isBind; bindInfo.twitterAccountName = it.otherAccountName }
            bf.bindNaver?.let { bindInfo.bindNaver = it.isBind; bindInfo.naverAccountName = it.otherAccountName }
            bf.bd94hi?.let { bindInfo.bind94Hi = it.isBind }
            bf.bdTapTap?.let { bindInfo.bindTapTap = it.isBind; bindInfo.tapTapAccountName = it.otherAccountName }
            bf.bdPPID?.let { bindInfo.bindPPID = it.isBind; bindInfo.ppidAccountName = it.otherAccountName }
            bf.signApple?.let { bindInfo.bindApple = it.isBind; bindInfo.appleAccountName = it.otherAccountName }
            bf.bdTiktok?.let { bindInfo.bindTikTok = it.isBind; bindInfo.tiktokAccountName = it.otherAccountName }
            bf.bdKakao?.let { bindInfo.bindKaKao = it.isBind; bindInfo.kakaoAccountName = it.otherAccountName }
        }
        val phone = userData?.mobile
        // A null mobile leaves the phone fields at their defaults, while an empty string
        // explicitly marks the phone as unbound.
        if (phone != null) {
            if (phone.isNotEmpty()) {
                bindInfo.bindPhone = true
                bindInfo.phoneNum = phone
            } else {
                bindInfo.bindPhone = false
                bindInfo.phoneNum = ""
            }
        }
        return bindInfo
    }

    fun parseLoginData(dataStr: String, openType: String): Boolean {
        try {
            val loginData = Gson().fromJson(dataStr, LoginData::class.java)
            // Gson can return null here, for example for an empty string. The previous session
            // fields are then kept, yet the last login is still updated and true is returned.
            loginData?.let {
                authToken = it.authToken
                userData = it.userData
                tips = it.tips
                // A missing tipsId becomes 0, which is the same value clear uses.
                tipsId = it.tipsId ?: 0
                realNameRequired = it.checkRealName
            }
            LastLoginManager.updateLastLogin(openType)
            val u = userData
            // For new users the user is recorded first, and then the login callback gets uid and
            // name if one is registered.
            if (u != null && u.isNewUser) {
                val uid = u.uid
                val name = u.username
                val ot = u.openType
                Log.d("GSDataManager", "new User:$uid $ot")
                PublicKeyHolder.recordNewUser(uid, name, "" + ot)
                if (GameSdk.getInstance().getLoginCallback() != null) {
                    GameSdk.getInstance().getLoginCallback().succeed(uid, name)
                }
            }
            return true
        } catch (e: Exception) {
            Log.w("GSDataManager", "parseLoginData ${e.message}")
            return false
        }
    }

    fun parseBindData(s: String?) {
        try {
            val bf = Gson().fromJson(s, BindInfo::class.java)
            if (bf != null) {
                // This replaces the whole bindInfo of the current user. It does nothing when no
                // user is stored, and a failure is only logged.
                userData?.bindInfo = bf
            }
        } catch (e: Exception) {
            Log.w("GSDataManager", "parseBindData ${e.message}")
        }
    }

    fun parseUserCenterData(s: String?): Boolean {
        try {
            val u = Gson().fromJson(s, UserCenterData::class.java)
            if (u != null) {
                // A null parse keeps the earlier user-center data but still reports success.
                userCenterData = u
            }
            return true
        } catch (e: Exception) {
            Log.w("GSDataManager", "parseUserCenterData ${e.message}")
            return false
        }
    }

    /**
     * Resets only the per-user fields. gameCode, appSecret, initData, notices, agreement,
     * authToken and loggedIn keep their values.
     */
    fun clear() {
        userData = null
        tips = null
        userCenterData = null
        userCenterCode = 0
        roleInfo = null
        tipsId = 0
        realNameRequired = false
    }

    fun hasValidSession(): Boolean {
        // Both a user and a non-empty token are needed, so a login response without authToken does
        // not count as a session.
        return userData != null && !authToken.isNullOrEmpty()
    }
}
