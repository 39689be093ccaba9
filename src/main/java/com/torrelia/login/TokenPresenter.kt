/*
 * Makes two independent AccountApi calls, fetching user info and verifying a token, and reports
 * each outcome to the view. The response body is not read and no state is kept, so the calls can
 * be made in any order or repeated. When getValue() returns null, the result is dropped.
 */
package com.torrelia.login

import org.json.JSONObject

/**
 * 校验登录 token。
 */
class TokenPresenter(view: TokenView) : ValueHolder<TokenPresenter.TokenView>(view) {

    fun loadInfo() {
        AccountApi.getUserInfo(object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // Success here means only that the callback reached onSuccess. The returned JSON
                // is ignored.
                getValue()?.onInfoLoaded()
            }

            override fun onFailed(error: SdkException) {
                getValue()?.onInfoFailed(error.errorMessage)
            }
        })
    }

    fun submitToken(token: String) {
        // The token is passed as given, with no check for an empty value.
        AccountApi.verifyToken(token, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                getValue()?.onTokenSubmitted()
            }

            override fun onFailed(error: SdkException) {
                getValue()?.onTokenFailed(error.errorMessage)
            }
        })
    }

    interface TokenView {
        fun onInfoLoaded()
        fun onInfoFailed(message: String)
        fun onTokenSubmitted()
        fun onTokenFailed(message: String)
    }
}
