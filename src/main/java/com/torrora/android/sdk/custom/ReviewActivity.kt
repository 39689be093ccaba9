/*
 * Screen where the user enters a star rating, a title and optional content, and submits them
 * through StarRatingPresenter. Each edit of the title enables the send button when the title is
 * non-blank and disables it otherwise. A click shows the loading dialog and passes the values to
 * the presenter, which replies through onSuccess or onFailure. On success a toast appears and the
 * screen closes; on failure the screen stays open with its inputs, so the user can send again.
 */
package com.torrora.android.sdk.custom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.account.StarRatingPresenter
import com.torrora.android.sdk.account.ToastUtils

class ReviewActivity: MvpBaseActivity<StarRatingPresenter>(), StarRatingPresenter.StarRatingView {
    override fun createPresenter(): StarRatingPresenter {
        return StarRatingPresenter(this)
    }

    private var sendButton: TextView? = null
    private var titleInput: EditText? = null
    private var ratingBar: RatingBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_review)
        sendButton = findViewById<TextView>(R.id.tv_send)
        titleInput = findViewById<EditText>(R.id.et_review_title)
        ratingBar = findViewById<RatingBar>(R.id.ratingBar)
        findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener {
            finish()
        }
        titleInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // A title of only whitespace counts as empty, so "  " disables send.
                if(editable.toString().isNotBlank()){
                    getSendButton(this@ReviewActivity)?.isEnabled = true
                }else{
                    getSendButton(this@ReviewActivity)?.isEnabled = false
                }
            }
        })
        sendButton?.setOnClickListener {
            // Falls back to 0 stars when the layout has no rating bar. Otherwise the bar's current
            // rating goes to the presenter unchanged.
            val star: Float = ratingBar?.rating?:0f
            val title = titleInput?.text.toString()
            val content = findViewById<EditText>(R.id.et_review_content)?.text.toString()
            // Checked again on click because the button's starting enabled state comes from the
            // layout, and the watcher runs only after an edit.
            if(title.isNotBlank()){
                // In this screen only onSuccess and onFailure dismiss the loading dialog, so every
                // path out of the presenter must reach one of them.
                showLoading("")
                presenter.submitStarRating(star, title, content)
            }else{
                ToastUtils.showToast(this, "Please fill in")
            }
        }
    }

    override fun onSuccess() {
        dismissLoading()
        ToastUtils.showToastRes(this, R.string.qg_str_success)
        finish()
    }

    /**
     * The screen stays open, so the title, content and rating remain for another try.
     */
    override fun onFailure(error: String) {
        dismissLoading()
        ToastUtils.showToast(this, error)
    }

    companion object {
        private fun getSendButton(activity: ReviewActivity)= activity.sendButton

        fun start(activity: Activity){
            val intent = Intent(activity, ReviewActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
