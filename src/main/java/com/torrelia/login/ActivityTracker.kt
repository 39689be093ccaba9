package com.torrelia.login

import android.app.Activity
import com.torrora.android.sdk.GameSdk

/** The game's activity in front, as the SDK last saw it (init, login, resume). */
object ActivityTracker {
    @JvmStatic
    fun currentActivity(): Activity? = GameSdk.getInstance().activity

    @JvmStatic
    fun getTopActivity(): Activity? = currentActivity()
}
