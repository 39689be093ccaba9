package com.torrelia.login

import android.app.Application
import com.torrora.android.sdk.GameSdk

/** First step of the SDK's start in the host's Application: the SDK keeps the application context. */
object AppInitializer {
    fun init(app: Application) {
        GameSdk.getInstance().attach(app)
    }
}
