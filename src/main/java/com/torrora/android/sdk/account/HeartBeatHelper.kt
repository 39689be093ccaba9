/*
 * Sends a request to "/v1/auth/asyUonline" every 60 seconds on a main-looper Handler, with the
 * first request 60 seconds after start(). pause() keeps the timer running but skips the requests,
 * and stop() removes the pending run.
 */
package com.torrora.android.sdk.account

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

object HeartBeatHelper {
    val handler = Handler(Looper.getMainLooper())
    private var isPaused = false

    private val heartBeatRunnable = object : Runnable {
        override fun run() {
            sendHeartBeat()
            handler.postDelayed(this, 60000)
        }
    }

    private fun sendHeartBeat() {
        if (isPaused) {
            return
        }
        SDKHttpUtils.request("/v1/auth/asyUonline", null, HeartBeatCallback())
    }

    /**
     * Each call starts another chain, so two start() calls send two requests a minute; one stop()
     * still clears both chains.
     */
    fun start() {
        handler.postDelayed(heartBeatRunnable, 60000)
    }

    fun stop() {
        handler.removeCallbacks(heartBeatRunnable)
    }

    fun pause() {
        isPaused = true
    }

    fun resume() {
        isPaused = false
    }

    class HeartBeatCallback : ApiCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            Log.d("GSHeartBeatHelper", "success")
        }

        override fun onFailed(error: ApiException) {
            Log.w("GSHeartBeatHelper", error.message ?: "onFailed")
        }
    }
}
