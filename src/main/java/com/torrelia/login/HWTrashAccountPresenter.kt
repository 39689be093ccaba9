package com.torrelia.login

import org.json.JSONObject

/** Deletes the logged-in account on the server; the view hears success, or the server's code and message. */
open class HWTrashAccountPresenter(view: HWTrashAccountView) :
    ValueHolder<HWTrashAccountPresenter.HWTrashAccountView>(view) {

    fun requestTrashAccount() {
        AccountApi.destroyAccount(object : ApiCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                value?.onTrashSuccess()
            }

            override fun onFailed(error: SdkException) {
                value?.onTrashFailed(error.code, error.errorMessage)
            }
        })
    }

    interface HWTrashAccountView {
        fun onTrashSuccess()
        fun onTrashFailed(code: Int, msg: String)
    }
}
