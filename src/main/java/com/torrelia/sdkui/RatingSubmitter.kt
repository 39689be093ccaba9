/*
 * Sends a star rating, title and content to "/v1/auth/pingStar" through SDKHttpUtils and reports
 * the result to the view held by BasePresenter. If getView returns null when the response arrives,
 * the result is dropped.
 */
package com.torrelia.sdkui

import android.text.TextUtils
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

/**
 * MVP presenter that submits a star rating with a title and optional content.
 */
class RatingSubmitter(view: RatingCallback) : BasePresenter<RatingSubmitter.RatingCallback>(view) {

    fun submitRating(ratingNum: Float, title: String, ratingVal: String?) {
        val params: MutableMap<String, Any?> = HashMap()
        params["star"] = ratingNum
        params["title"] = title
        // Null or empty content is sent as an empty string, so the key is always present.
        params["content"] = if (TextUtils.isEmpty(ratingVal)) "" else ratingVal!!

        SDKHttpUtils.request("/v1/auth/pingStar", params, object : com.torrelia.login.ApiCallback<JSONObject> {

            override fun onSuccess(jsonObject: JSONObject) {
                // Goes through viewOf, so the callback happens only when a view is still attached.
                viewOf(this@RatingSubmitter)?.onSuccess()
            }

            override fun onFailed(e: com.torrelia.login.SdkException) {
                viewOf(this@RatingSubmitter)?.onFailure(e.errorMessage)
            }
        })
    }

    /** View callbacks for the result of a rating submission. */
    interface RatingCallback {
        fun onSuccess()
        fun onFailure(error: String)
    }

    companion object {
        private fun viewOf(p: RatingSubmitter): RatingCallback? = p.getView()
    }
}
