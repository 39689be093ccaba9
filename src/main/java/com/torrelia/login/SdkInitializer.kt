/*
 * Reads the tracking and support settings from GameDataManager.initData and starts the AppsFlyer,
 * AIHelp and Adjust bridges. Each bridge starts only when its key or token is non-empty. Missing
 * config objects collapse to empty strings or false through safe calls, so absent config skips a
 * bridge instead of throwing.
 */
package com.torrelia.login

import android.content.Context
import android.text.TextUtils

object SdkInitializer {

    fun initAnalyticsAndSupport(context: Context) {
        val evtTool = GameDataManager.initData.productConfig.evtTool

        val appsFlyerDevKey = evtTool?.afConfig?.devKey ?: ""
        // The == true check maps a missing flag to false, so the inverted value passed below is
        // then true.
        val appsFlyerProduction = evtTool?.afConfig?.production == true
        if (!TextUtils.isEmpty(appsFlyerDevKey)) {
            AppsFlyerBridge.getInstance().init(context, appsFlyerDevKey, !appsFlyerProduction)
        }

        val aiHelpConfig = evtTool?.aihelpConfig
        val appKey = aiHelpConfig?.appkey ?: ""
        val appId = aiHelpConfig?.appid ?: ""
        val appDomain = aiHelpConfig?.domain ?: ""
        // Only appKey gates AIHelp; domain and id are passed even when empty.
        if (!TextUtils.isEmpty(appKey)) {
            AIHelpBridge.init(context, appKey, appDomain, appId)
        }
    }

    fun initAdjust(context: Context) {
        val evtTool = GameDataManager.initData.productConfig.evtTool
        val adjustToken = evtTool?.adjustConfig?.appToken ?: ""
        // As with AppsFlyer, a missing production flag becomes false and is passed inverted as
        // true.
        val adjustProduction = evtTool?.adjustConfig?.production == true
        if (!TextUtils.isEmpty(adjustToken)) {
            AdjustBridge.getInstance().init(context, adjustToken, !adjustProduction)
        }
    }
}
