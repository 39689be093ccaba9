/*
 * Initializes the AIHelp support SDK only when its class can be loaded at runtime. The initialized
 * flag then follows the success value passed to the SDK's init callback.
 */
package com.account.trash

import android.content.Context
import android.util.Log
import net.aihelp.init.AIHelpSupport

/**
 * AIHelp 辅助类
 */
object AIHelpHelper {
    private var initialized = false

    /**
     * 若无 AIHelp 的 class 则不做任何事
     */
    fun init(context: Context, appKey: String, domain: String, appId: String) {
        try {
            // If the class is missing, the lookup throws, the helper logs and returns, and no
            // AIHelpSupport call is made.
            Class.forName("net.aihelp.init.AIHelpSupport")
        } catch (e: Exception) {
            Log.d("GSAIHelpHelper", "not found AIHelpSupport")
            return
        }

        AIHelpSupport.init(context, appKey, domain, appId)
        AIHelpSupport.setOnAIHelpInitializedCallback { isSuccess, message ->
            run {
                Log.d("GSAIHelpHelper", "$isSuccess $message")
                initialized = isSuccess
            }
        }
    }
}
