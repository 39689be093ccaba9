/*
 * Reads third-party settings from the UserSession product config and initializes AnalyticsTracker
 * when a dev key is present.
 */
package com.torrelia.sdkui

import android.content.Context
import android.text.TextUtils

/**
 * 第三方SDK初始化
 */
object ThirdPartyInitializer {

    fun initSdks(context: Context) {
        //---------------------- AF 数据统计 ------------------------
        val devKey = UserSession.initData.productConfig.evtTool?.afConfig?.devKey ?: ""
        // A missing or false production flag counts as non-production, so initialize gets true as
        // its third argument; a production value of true passes false.
        val isAfProduction = UserSession.initData.productConfig.evtTool?.afConfig?.production == true
        if (!TextUtils.isEmpty(devKey)) {
            // AF 的初始化依赖于框架初始化接口返回的 devKey
            AnalyticsTracker.getInstance().initialize(context, devKey, !isAfProduction)
        }

        //---------------------- Aihelp 客服 ------------------------
        val key = UserSession.initData.productConfig.evtTool?.aihelpConfig?.appkey ?: ""
        val appId = UserSession.initData.productConfig.evtTool?.aihelpConfig?.appid
        val domain = UserSession.initData.productConfig.evtTool?.aihelpConfig?.domain
        TextUtils.isEmpty(key)
    }
}
