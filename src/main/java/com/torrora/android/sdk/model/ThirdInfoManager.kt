/*
 * Keeps the device's third-party login records as one Gson JSON array under the key
 * thirdLoginInfoV2 in the gs_common_prefs store via AgreementPrefs, plus a separate single bind
 * record under bindThirdInfo. Every public read or write reloads and parses the whole list through
 * getThirdLoginInfoList, so nothing is cached in memory. Writes replace the stored string as a
 * whole through persistThirdLoginInfos. GameSdk's context is read on every call.
 */
package com.torrora.android.sdk.model

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrelia.login.GameDataManager
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.bean.HistoryThirdInfo
import com.torrora.android.sdk.innerbean.ThirdLoginInfo
import com.torrora.android.sdk.utils.log.QGLog
import com.torrelia.login.AgreementPrefs
import org.json.JSONObject

object ThirdInfoManager
{
    // Serializes and stores the full list, so callers must pass the complete updated list rather
    // than only the changes.
    private fun persistThirdLoginInfos(infos: List<ThirdLoginInfo>)
    {
        val infoStr = Gson().toJson(infos)
        Log.d("GSThirdLoginInfoManager", "saveThirdLoginInfo: size=${infos.size}")
        val context = GameSdk.getInstance().context
        AgreementPrefs.put(
            context,
            "gs_common_prefs",
            "thirdLoginInfoV2",
            infoStr
        )
    }

    private fun getThirdLoginInfoList(): List<ThirdLoginInfo>?
    {
        val context = GameSdk.getInstance().context
        // A missing entry yields "[]", which parses to an empty list.
        val thirdInfosStr = AgreementPrefs.get(
            context,
            "gs_common_prefs",
            "thirdLoginInfoV2",
            "[]"
        )
        QGLog.d("GSThirdLoginInfoManager", "getThirdLoginInfoList: length=${thirdInfosStr?.length}")
        // The TypeToken keeps the element type so that Gson builds ThirdLoginInfo objects; callers
        // still treat a null result as an empty list.
        return Gson().fromJson(thirdInfosStr, object : TypeToken<List<ThirdLoginInfo>>() {}.type)
    }

    fun saveThirdLoginInfo(
        uid: String,
        openType: String,
        otherAccountName: String,
        authToken: String,
    )
    {
        val newInfo = ThirdLoginInfo(
            uid,
            openType,
            otherAccountName,
            authToken
        )
        // The uid is the key: a record with the same uid is dropped and the new one appended, so
        // the latest login sits at the end. For example, saving A into [A, B] gives [B, A].
        val oldInfos = getThirdLoginInfoList()?.toMutableList() ?: mutableListOf()
        val oldIndex = oldInfos.indexOfFirst { it.uid == newInfo.uid }
        if(oldIndex != -1) {
            // Only the first record with a matching uid is removed.
            oldInfos.removeAt(oldIndex)
        }
        oldInfos.add(newInfo)
        persistThirdLoginInfos(oldInfos)
    }

    fun removeThirdLoginInfo(uid: String)
    {
        Log.d("GSThirdLoginInfoManager", "removeThirdLoginInfo: $uid")
        val oldInfos = getThirdLoginInfoList()?.toMutableList() ?: mutableListOf()
        val oldIndex = oldInfos.indexOfFirst { it.uid == uid }
        if(oldIndex != -1) {
            oldInfos.removeAt(oldIndex)
            // Storage is written only when a record was found; otherwise the prefs are left
            // untouched.
            persistThirdLoginInfos(oldInfos)
        } else {
            Log.d("GSThirdLoginInfoManager", "not found third login info for $uid")
        }
    }

    fun getThirdLoginInfo(uid: String) : ThirdLoginInfo?
    {
        // Returns the first record with this uid, or null when there is none or the list is null.
        return getThirdLoginInfoList()?.find {
            it.uid == uid
        }
    }

    /** Every saved record, the current player's marked. */
    fun getHistoryThirdInfos(): List<HistoryThirdInfo> {
        // When no user data is loaded, currentUid is null, and no record with a non-null uid is
        // marked as current.
        val currentUid = GameDataManager.userData?.uid
        return getThirdLoginInfoList().orEmpty().map {
            HistoryThirdInfo().apply {
                uid = it.uid
                thirdUserName = it.thirdUserName
                openType = it.openType
                currentUser = it.uid == currentUid
            }
        }
    }

    fun saveThirdBindInfo(
        userOpenId: String?,
        otherAccountName: String?,
        openType: String,
        accessToken: String?,
        appToken: String?
    ) {
        // Android's JSONObject.put drops a key whose value is null, so null arguments are left out
        // of the stored JSON rather than written as null.
        val thirdInfo = JSONObject()
        thirdInfo.put("openType", openType)
        thirdInfo.put("userOpenId", userOpenId)
        thirdInfo.put("otherAccountName", otherAccountName)
        thirdInfo.put("accessToken", accessToken)
        thirdInfo.put("appToken", appToken)
        Log.d("GSThirdLoginInfoManager", "saveThirdBindInfo: openType=$openType")
        val context = GameSdk.getInstance().context
        // Only one bind record is kept, and each call overwrites the previous one.
        AgreementPrefs.put(
            context,
            "gs_common_prefs",
            "bindThirdInfo",
            thirdInfo.toString()
        )
    }
}
