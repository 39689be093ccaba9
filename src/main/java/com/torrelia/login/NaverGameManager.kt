/*
 * Starts the NNG module once its class is present and all three manifest values are non-empty. It
 * then registers NaverGameCallback as the SDK load listener. That callback logs each event and
 * forwards it to the public listener field, which callers can set or replace at any time. Events
 * that arrive while listener is null are only logged.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.navercorp.nng.android.sdk.NNGCallbackListener
import com.navercorp.nng.android.sdk.NNGLink

/**
 * NaverGameManager — NNG SDK lifecycle
 *
 * Required manifest metadata:
 *   NaverGame_LoungeId      — NNG lounge ID (loungeId)
 *   NaverGame_ClientId      — NNG client ID (clientId)
 *   NaverGame_ClientSecret  — NNG client secret (clientSecret)
 */
object NaverGameManager {

    private val TAG = "GSNaverGameImpl"
    /**
     * Becomes true only after initModule runs. It stays false if the SDK class is missing or any
     * value is empty.
     */
    private var initialized = false
    /**
     * Read again on every callback, so replacing it redirects later events.
     */
    var listener: NNGCallbackListener? = null

    fun init(activity: Activity) {
        try {
            // Without the NNG classes on the classpath, init returns before reading any manifest
            // values.
            Class.forName("com.navercorp.nng.android.sdk.NNGLink")
        } catch (e: Exception) {
            return
        }

        val loungeId = ManifestMetaReader.readMetaData(activity, "NaverGame_LoungeId")
        val clientId = ManifestMetaReader.readMetaData(activity, "NaverGame_ClientId")
        val clientSecret = ManifestMetaReader.readMetaData(activity, "NaverGame_ClientSecret")

        // All three values are required. If even one is empty, nothing is initialized and nothing
        // is logged.
        if (!loungeId.isNullOrEmpty() && !clientId.isNullOrEmpty() && !clientSecret.isNullOrEmpty()) {
            NNGLink.initModule(activity, loungeId, clientId, clientSecret)
            Log.d(TAG, "init")
            initialized = true
            // The load listener is attached only after initModule, in the same branch.
            NNGLink.setSdkLoadListener(NaverGameCallback())
        }
    }

    class NaverGameCallback internal constructor() : NNGCallbackListener {
        override fun onSdkDidLoaded() {
            Log.d(TAG, "onSdkDidLoaded")
            listener?.onSdkDidLoaded()
        }

        override fun onSdkDidUnloaded() {
            Log.d(TAG, "onSdkDidUnloaded")
            listener?.onSdkDidUnloaded()
        }

        /**
         * moveTo is passed on unchanged.
         */
        override fun onCallInGameMenuCode(moveTo: String) {
            Log.d(TAG, "onCallInGameMenuCode")
            listener?.onCallInGameMenuCode(moveTo)
        }
    }
}
