/*
 * Sends a periodic heartbeat request to an auth endpoint through a Handler on the main looper.
 * start posts the first run one minute later, and each run posts itself again, so the loop
 * continues until stop removes the pending callback. pause and resume toggle a shared flag that
 * skips the request but leaves the schedule running. The callback only logs the outcome.
 */
package com.torrelia.login

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

object HeartBeatHelper {
    val handler = Handler(Looper.getMainLooper())

    private var paused = false

    // Sends a heartbeat and reschedules itself every minute
    private val heartbeatTask = object : Runnable {
        override fun run() {
            sendHeartbeat()
            handler.postDelayed(this, 60000L)
        }
    }

    fun start() {
        // Each call starts another chain of posts, while stop's removeCallbacks clears every
        // pending post of the task.
        handler.postDelayed(heartbeatTask, 60000L)
    }

    fun stop() {
        handler.removeCallbacks(heartbeatTask)
    }

    fun resume() {
        paused = false
    }

    fun pause() {
        paused = true
    }

    private fun sendHeartbeat() {
        // The task keeps rescheduling while paused, so resume takes effect at the next one-minute
        // tick without calling start again.
        if (paused) {
            return
        }
        SDKHttpUtils.request(
            "/v1/auth/asyUonline",
            null,
            HeartBeatCallback()
        )
    }

    private class HeartBeatCallback : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            Log.d("GSHeartBeatHelper", "success")
        }

        override fun onFailed(error: SdkException) {
            Log.w("GSHeartBeatHelper", error.message ?: "onFailed")
        }
    }

}
