/*
 * Wraps TDAnalytics behind an initialized flag. init sets the flag only when the class exists and
 * both TD_APP_ID and TD_SERVER_URL are non-empty. Every other method checks the flag first; until
 * init succeeds, they log "not init" and drop the call. So init must run before login, tracking or
 * property calls.
 */
package com.torrelia.login

import android.content.Context
import android.util.Log
import cn.thinkingdata.analytics.TDAnalytics
import org.json.JSONException
import org.json.JSONObject

/**
 * ThinkingDataManager — TDAnalytics lifecycle (manifest: `TD_APP_ID`, `TD_SERVER_URL`).
 */
object ThinkingDataManager {

    private var initialized = false

    fun init(context: Context) {
        try {
            // A missing TDAnalytics class makes init return with the flag still false.
            Class.forName("cn.thinkingdata.analytics.TDAnalytics")
        } catch (e: Exception) {
            return
        }
        val appId = ManifestMetaReader.readMetaData(context, "TD_APP_ID")
        val serverUrl = ManifestMetaReader.readMetaData(context, "TD_SERVER_URL")
        // An app ID without a server URL, or the reverse, leaves analytics off.
        if (!appId.isNullOrEmpty() && !serverUrl.isNullOrEmpty()) {
            TDAnalytics.init(context, appId, serverUrl)
            initialized = true
        }
    }

    fun login(uid: String) {
        // A call made before a successful init is logged and dropped, not queued.
        if (!initialized) { Log.d("TDImpl", "not init"); return }
        TDAnalytics.login(uid)
    }

    fun setSuperProperties(superProperties: JSONObject) {
        if (!initialized) { Log.d("TDImpl", "not init"); return }
        // Only a JSONException is caught and printed. Any other exception reaches the caller.
        try { TDAnalytics.setSuperProperties(superProperties) } catch (e: JSONException) { e.printStackTrace() }
    }

    fun track(eventName: String, properties: JSONObject) {
        if (!initialized) { Log.d("TDImpl", "not init"); return }
        try { TDAnalytics.track(eventName, properties) } catch (e: JSONException) { e.printStackTrace() }
    }

    fun setUserProperties(newProperties: JSONObject) {
        if (!initialized) { Log.d("TDImpl", "not init"); return }
        try { TDAnalytics.userSet(newProperties) } catch (e: JSONException) { e.printStackTrace() }
    }

    fun enableAutoTrack(autoTrackTypes: Int) {
        if (!initialized) { Log.d("TDImpl", "not init"); return }
        // The flag value is passed through unchanged.
        TDAnalytics.enableAutoTrack(autoTrackTypes)
    }
}
