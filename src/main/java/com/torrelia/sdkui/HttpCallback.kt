package com.torrelia.sdkui

/** A server call's answer as the sdkui screens take it: the whole reply on success, else the error. */
interface HttpCallback {
    fun onSuccess(o: Any?)
    fun onFailed(error: ApiException)
}
