package com.torrora.android.sdk.account

import org.json.JSONObject

class AccountDestroyPresenter(view: AccountDestroyView) : BasePresenter<AccountDestroyPresenter.AccountDestroyView>(view) {

    interface AccountDestroyView {

        fun onSuccess()

        fun onFailure(msg: String)

        fun onTokenSuccess()

        fun onTokenFailure(msg: String)

    }


    /**
     * Success goes to onSuccess and failure to onFailure with only msg, so the code is dropped.
     * With a null view the result is ignored.
     */
    fun requestDestroyAccount() {
        ApiClient.destroyAccount(object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onSuccess()
            }

            override fun onFailed(error: ApiException) {
                view?.onFailure(error.msg)
            }
        })
    }

    /**
     * The token flow reports through its own onTokenSuccess and onTokenFailure, so a view can tell
     * it apart from requestDestroyAccount.
     */
    fun destroyAccountWithToken(token: String) {
        ApiClient.destroyAccountWithToken(token, object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onTokenSuccess()
            }

            override fun onFailed(error: ApiException) {
                view?.onTokenFailure(error.msg)
            }
        })
    }


}
