/*
 * Prompt whose title is built from the app's label, offering three choices: rate through
 * GooglePlayReviewHelper, write a review in ReviewActivity, or postpone. Every choice finishes
 * this activity. The listener from CallbackRegistry is passed to the review helper on the rate
 * path and has onFinish called directly only on the later path.
 */
package com.torrora.android.sdk.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.sdk.support.CallbackRegistry
import com.torrora.android.sdk.account.GooglePlayReviewHelper

/**
 * 评价弹框
 */
class ReviewDialogActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_review_dialog)
        val titleView: TextView? = findViewById<TextView>(R.id.hw_review_dialog_title)
        val app = applicationContext.applicationInfo.loadLabel(packageManager)
        // The app label fills the format argument of gs_review_dialog_title.
        titleView?.text = getString(R.string.gs_review_dialog_title, app.toString())
        findViewById<TextView>(R.id.hw_review_btn1)?.setOnClickListener {
            onRateClick(this, it)
        }
        findViewById<TextView>(R.id.hw_review_btn2)?.setOnClickListener {
            onWriteReviewClick(this, it)
        }
        findViewById<TextView>(R.id.hw_review_btn3)?.setOnClickListener {
            onLaterClick(this, it)
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, ReviewDialogActivity::class.java)
            activity.startActivity(intent)
        }

        private fun onRateClick(activity: ReviewDialogActivity, view: View?) {
            // The listener is fetched at click time and may be null. This activity finishes right
            // after the request is made.
            GooglePlayReviewHelper.requestReview(activity, CallbackRegistry.getCallBackListener())
            activity.finish()
        }
        private fun onWriteReviewClick(activity: ReviewDialogActivity, view: View?) {
            // Started before finishing, so the new screen is launched from an activity that is
            // still alive. No callback fires on this path.
            ReviewActivity.start(activity)
            activity.finish()
        }
        private fun onLaterClick(activity: ReviewDialogActivity, view: View?) {
            activity.finish()
            val listener = CallbackRegistry.getCallBackListener()
            // Does nothing when the registry holds no listener.
            listener?.onFinish()
        }
    }
}
