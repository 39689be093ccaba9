package com.torrora.android.sdk.account

import org.json.JSONObject

/** Deletes the logged-in account on the server; the view hears success, or the server's code and message. */
class TrashAccountPresenter(view: TrashAccountView) : BasePresenter<TrashAccountPresenter.TrashAccountView>(view) {

    fun requestDestroyAccount() {
        ApiClient.destroyAccount(object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onSuccess()
            }

            override fun onFailed(error: ApiException) {
                view?.onFailed(error.code, error.errorMessage)
            }
        })
    }

    interface TrashAccountView {
        fun onSuccess()
        fun onFailed(code: Int, msg: String)
    }
}
