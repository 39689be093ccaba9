/*
 * Receives heartbeat request results and only logs them: success at debug level, and failure as a
 * warning with the error message or a fallback text.
 */
package com.account.trash

import android.util.Log
import org.json.JSONObject

/**
 * 用于接收心跳接口的回调
 */
internal class HeartBeatCallback : ApiCallback<JSONObject> {
    override fun onSuccess(result: JSONObject) {
        Log.d("GSHeartBeatHelper", "success")
    }

    override fun onFailed(error: ApiError) {
        Log.w("GSHeartBeatHelper", error.message ?: "onFailed")
    }
}
