/*
 * Sends a phone-binding request with the phone, code and an optional auth token. The outcome goes
 * to the view as onPhoneBound or as onFailure with the error message.
 */
package com.torrora.android.sdk.account

import org.json.JSONObject

class PhoneBindPresenter(view: PhoneBindView) : BaseBindPresenter(view) {

    interface PhoneBindView : BaseBindPresenter.BindView {

        fun onPhoneBound()

        fun onFailure(msg: String)

    }

    fun bindPhone(phone: String, code: String, authToken: String?) {
        ApiClient.bindPhone(phone, code, authToken, object : ApiCallback<JSONObject> {
            // The base class holds a BindView, so it is cast here. A null view drops the result.
            override fun onSuccess(result: JSONObject) {
                (view as PhoneBindView?)?.onPhoneBound()
            }

            override fun onFailed(error: ApiException) {
                (view as PhoneBindView?)?.onFailure(error.msg)
            }
        })
    }

}
