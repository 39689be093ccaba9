package com.torrelia.login

import org.json.JSONObject

/**
 * 校验登录 token。
 */
class TokenPresenter(view: TokenView) : ValueHolder<TokenPresenter.TokenView>(view) {

    fun loadInfo() {
        val presenter = this@TokenPresenter
        AccountApi.getUserInfo(object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                presenter.getValue()?.onInfoLoaded()
            }

            override fun onFailed(error: SdkException) {
                presenter.getValue()?.onInfoFailed(error.errorMessage)
            }
        })
    }

    fun submitToken(token: String) {
        val presenter = this@TokenPresenter
        AccountApi.verifyToken(token, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                presenter.getValue()?.onTokenSubmitted()
            }

            override fun onFailed(error: SdkException) {
                presenter.getValue()?.onTokenFailed(error.errorMessage)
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
