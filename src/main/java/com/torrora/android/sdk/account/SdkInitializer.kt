/*
 * Reads the product config held by GameDataManager's init data and starts third-party SDKs from
 * it. A missing step anywhere in the config chain yields an empty key, so nothing is started.
 */
package com.torrora.android.sdk.account

import android.content.Context
import android.text.TextUtils

object SdkInitializer {

    /**
     * 根据产品配置初始化第三方 SDK。
     */
    fun initSdks(context: Context) {
        val dataManager = com.torrelia.login.GameDataManager

        // AppsFlyer 初始化
        val afKey = dataManager.initData.productConfig?.evtTool?.afConfig?.devKey ?: ""
        // An absent flag counts as false, so true is passed below; production=true passes false.
        val isProduction = dataManager.initData.productConfig?.evtTool?.afConfig?.production == true
        if (!TextUtils.isEmpty(afKey)) {
            AnalyticsTracker.instance.init(context, afKey, !isProduction)
        }

        // AIHelp 配置只被读取，未被使用
        val aiHelpKey = dataManager.initData.productConfig?.evtTool?.aihelpConfig?.appkey ?: ""
        dataManager.initData.productConfig?.evtTool?.aihelpConfig?.appid
        dataManager.initData.productConfig?.evtTool?.aihelpConfig?.domain
        TextUtils.isEmpty(aiHelpKey)
    }
}
