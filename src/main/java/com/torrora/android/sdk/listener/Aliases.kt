package com.torrora.android.sdk.listener

// The shared SDK classes under the names this package uses.
typealias DataCallBack<T> = com.torrora.android.sdk.innerbean.DataCallBack<T>
