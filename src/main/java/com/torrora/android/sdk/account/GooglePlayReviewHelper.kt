/*
 * Asks the Play in-app review API for a review flow and, if that request succeeds, launches the
 * flow on the given activity. The optional listener's onFinish runs once the request settles:
 * after the launched flow completes on success, or immediately on failure. Callers are told the
 * step is over but not whether a review was shown.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.util.Log
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.torrora.android.sdk.listener.CallBackListener

object GooglePlayReviewHelper {

    fun requestReview(activity: Activity, listener: CallBackListener?) {
        val manager: ReviewManager = ReviewManagerFactory.create(activity)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) { // We got the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener { onCompleteTask ->
                    Log.d("GooglePlayReview", "OnComplete")
                    if (listener != null) {
                        listener.onFinish()
                    }
                }
            } else {
                Log.d("GooglePlayReview", "task not success")
                if (listener != null) {
                    listener.onFinish()
                }
            }
        }
    }
}
