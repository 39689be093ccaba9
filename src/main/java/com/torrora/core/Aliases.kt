package com.torrora.core

// The shared SDK classes under the names this package uses.
typealias BasePresenter<V> = com.torrora.android.sdk.account.BasePresenter<V>
typealias JsonCallback = com.torrelia.login.ApiCallback<org.json.JSONObject>
typealias RequestCallback<T> = com.torrelia.login.ApiCallback<T>
typealias RequestError = com.torrelia.login.SdkException
