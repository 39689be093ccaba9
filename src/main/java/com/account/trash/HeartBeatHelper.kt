/*
 * Sends a heartbeat request every 60 seconds through a main-looper Handler. Start schedules the
 * first run after one minute, and each run reschedules itself. Stop removes pending runs, while
 * pause and resume only skip the request and keep the timer going.
 */
package com.account.trash

import android.os.Handler
import android.os.Looper
import com.torrora.android.sdk.http.SDKHttpUtils

/**
 * 心跳调用
 */
object HeartBeatHelper {
    val handler = Handler(Looper.getMainLooper())
    private var paused = false

    private fun sendHeartBeat() {
        if (paused)
            return

        SDKHttpUtils.request("/v1/auth/asyUonline", null, HeartBeatCallback())
    }

    /**
     * Calling start twice posts the runnable twice, so two chains send requests until stop removes
     * both.
     */
    fun start() {
        handler.postDelayed(heartBeatRunnable, (60 * 1000).toLong())
    }

    fun stop() {
        handler.removeCallbacks(heartBeatRunnable)
    }

    fun resume() {
        paused = false
    }

    fun pause() {
        paused = true
    }

    private val heartBeatRunnable = object : Runnable {
        override fun run() {
            sendHeartBeat()
            handler.postDelayed(this, (60 * 1000).toLong())
        }
    }
}
