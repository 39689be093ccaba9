/*
 * Keeps one cached last-login record, loaded lazily from AgreementPrefs on first access and
 * written back through saveLastLoginInfo after each change. updateLastLogin refreshes it from
 * GameDataManager only when a session is valid, while removeHistoryAccount and clearLastLogin drop
 * names or tokens. All methods mutate the same object, so getLastLoginInfo callers see changes at
 * once.
 */
package com.torrelia.login

import android.util.Log
import com.google.gson.Gson
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.innerbean.LastLoginInfo
import com.torrora.android.sdk.utils.log.QGLog

object LastLoginManager {

    private val lazyInfo: LastLoginInfo by lazy {
        val context = GameSdk.getInstance().context
        val lastLogin = AgreementPrefs.readLastLogin(context)
        if (lastLogin.isNotBlank()) {
            try {
                val info = Gson().fromJson(lastLogin, LastLoginInfo::class.java)
                // A record with a token but no name borrows the first history entry, or an empty
                // string if history is empty.
                if (info.lastAuthToken.isNotEmpty() && info.lastUserName.isEmpty()) {
                    info.lastUserName = info.historyAccount.firstOrNull() ?: ""
                }
                info
            } catch (e: Exception) {
                e.printStackTrace()
                LastLoginInfo()
            }
        } else {
            LastLoginInfo()
        }
    }

    fun getLastLoginInfo(): LastLoginInfo = lazyInfo

    fun updateLastLogin(openType: String) {
        if (!GameDataManager.hasValidSession()) {
            Log.d("GSLastManager", "is not Login")
            return
        }
        val lastLoginInfo = getLastLoginInfo()
        // authLogin is true exactly when openType is empty.
        lastLoginInfo.authLogin = openType.isEmpty()
        // openType 为空时沿用已存储的值
        lastLoginInfo.lastOpenType = openType.ifEmpty { lastLoginInfo.lastOpenType }
            .ifEmpty { GameDataManager.userData?.openType ?: "" }
        lastLoginInfo.lastAuthToken = GameDataManager.authToken ?: ""
        GameDataManager.userData?.username?.let {
            lastLoginInfo.lastUserName = it
            // The current name moves to the front without duplicates; for example, history [b, a]
            // with user a becomes [a, b].
            if (lastLoginInfo.historyAccount.isEmpty()) {
                lastLoginInfo.historyAccount.add(it)
            } else {
                lastLoginInfo.historyAccount.remove(it)
                lastLoginInfo.historyAccount.add(0, it)
            }

            // History is capped at 10 names, so entries from index 10 onward, the oldest, are
            // dropped.
            if (lastLoginInfo.historyAccount.size > 10) {
                lastLoginInfo.historyAccount.subList(10, lastLoginInfo.historyAccount.size).clear()
            }
        }
        QGLog.d("GSLastManager", "refreshToken: ${lastLoginInfo.lastUserName}")
        saveLastLoginInfo()
    }

    fun removeHistoryAccount(nameToDelete: String) {
        val info = getLastLoginInfo()
        if (info.lastUserName == nameToDelete) {
            // Deleting the last-used name clears its token but keeps lastUserName.
            info.lastAuthToken = ""
        }
        info.historyAccount.remove(nameToDelete)
        saveLastLoginInfo()
    }

    fun saveLastLoginInfo() {
        val info = getLastLoginInfo()
        QGLog.d("GSLastManager", "saveLastLoginInfo: ${info.lastUserName}")
        val context = GameSdk.getInstance().context
        AgreementPrefs.writeLastLogin(context, info.toString())
    }

    fun clearLastLogin() {
        val lastLoginInfo = getLastLoginInfo()
        lastLoginInfo.lastAuthToken = ""
        lastLoginInfo.lastUserName = ""
        saveLastLoginInfo()
    }
}
