/*
 * Posts a star rating, a reason and optional free text to the server, then reports success or the
 * server's error message to the view.
 */
package com.torrora.android.sdk.account

import android.text.TextUtils
import com.torrora.android.sdk.http.SDKHttpUtils
import org.json.JSONObject

class StarRatingPresenter(
    view: StarRatingView,
) : BasePresenter<StarRatingPresenter.StarRatingView>(view) {

    interface StarRatingView {
        fun onSuccess()
        fun onFailure(errorMessage: String)
    }

    fun submitStarRating(starCount: Float, reason: String, content: String?) {
        val params = HashMap<String, Any?>()
        params["star"] = starCount
        params["title"] = reason
        // Null or empty content is sent as an empty string, so the content key is always present
        // in the request.
        params["content"] = if (TextUtils.isEmpty(content)) "" else content!!

        SDKHttpUtils.request("/v1/auth/pingStar", params,
            object : ApiCallback<JSONObject> {
                // The view may be gone when the response arrives; the callback is then skipped.
                override fun onSuccess(result: JSONObject) {
                    view?.onSuccess()
                }

                override fun onFailed(exception: ApiException) {
                    view?.onFailure(exception.errorMessage)
                }
            })
    }
}
