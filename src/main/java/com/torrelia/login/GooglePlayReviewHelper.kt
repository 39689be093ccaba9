/*
 * Runs the Play in-app review sequence. requestReview asks a ReviewManager for a ReviewInfo,
 * onReviewRequestComplete launches the review flow on the given activity with it, and
 * onReviewFlowComplete reports back. The optional callback's onFinish runs once per request,
 * either after the flow completes or when the request fails, so a caller can continue in both
 * cases; with a null callback only the log lines are written.
 */
package com.torrelia.login

import android.app.Activity
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.torrora.android.sdk.listener.CallBackListener

object GooglePlayReviewHelper {
    private fun onReviewFlowComplete(
        callback: CallBackListener?,
        taskFlow: Task<Void>
    ) {
        Log.d("GooglePlayReview", "OnComplete")
        if (callback != null) {
            callback.onFinish()
        }
    }

    private fun onReviewRequestComplete(
        manager: ReviewManager, activity: Activity, callback: CallBackListener?, task: Task<ReviewInfo>
    ) {
        // task.result is read only after isSuccessful, because reading the result of a failed Task
        // throws.
        if (task.isSuccessful) {
            manager.launchReviewFlow(activity, task.result).addOnCompleteListener { taskFlow: Task<Void> ->
                onReviewFlowComplete(
                    callback,
                    taskFlow
                )
            }
        } else {
            Log.d("GooglePlayReview", "task not success")
            if (callback != null) {
                callback.onFinish()
            }
        }
    }

    fun requestReview(
        activity: Activity,
        callback: CallBackListener?
    ) {
        val reviewManager = ReviewManagerFactory.create(activity)
        val request = reviewManager.requestReviewFlow()
        request.addOnCompleteListener { task: Task<ReviewInfo> ->
            onReviewRequestComplete(
                reviewManager,
                activity,
                callback,
                task
            )
        }
    }
}
