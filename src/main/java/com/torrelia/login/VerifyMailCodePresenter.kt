/*
 * Sends an email and code to /v1/user/ckMailCode through SDKHttpUtils and reports the result to
 * the view inherited from EmailCodePresenter.
 */
package com.torrelia.login

import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

class VerifyMailCodePresenter(view: VerifyMailCodeView) :
    EmailCodePresenter<VerifyMailCodePresenter.VerifyMailCodeView>(view) {
    fun checkMailCode(email: String, code: String) {
        // Parameters go out as a map, with sendType always 3 for this check.
        val params = hashMapOf<String, Any>(
            "email" to email,
            "code" to code,
            "sendType" to 3
        )
        SDKHttpUtils.request(
            "/v1/user/ckMailCode",
            params,
            object : ApiCallback<JSONObject> {
                override fun onSuccess(data: JSONObject) {
                    view?.onVerifySuccess()
                }

                // Only the exception's errorMessage reaches the view, and a null view drops either
                // result.
                override fun onFailed(error: SdkException) {
                    view?.onVerifyFailed(error.errorMessage)
                }

            })
    }

    interface VerifyMailCodeView : EmailCodePresenter.EmailCodeView {
        fun onVerifySuccess()
        fun onVerifyFailed(error: String)
    }
}
