package com.torrelia.login

/** Answer of one server call: the whole reply on success ("result" true), else the error. */
interface ApiCallback<T> {
    fun onSuccess(result: T)
    fun onFailed(error: SdkException)
}
