package com.sdk.support

// The game-callback registry of the account package, under the name this package uses.
typealias CallbackRegistry = com.torrora.android.sdk.account.SdkCallbacks
