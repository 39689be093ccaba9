package com.torrora.android.sdk

// The SDK's own side of the facade, under the names the folders call it.
typealias SessionManager = GameSdk
typealias SdkManager = GameSdk
typealias QGManager = GameSdk
typealias SdkHolder = GameSdk
