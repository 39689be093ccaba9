/*
 * Shows the account deletion confirmation page and drives it through TrashAccountPresenter.
 * Pressing delete shows a loading state and calls requestDestroyAccount. Both result callbacks end
 * the loading, show a toast if the fragment is still attached, and then call the listener's
 * onFinish to close the page. Success also logs the session out.
 */
package com.torrora.android.sdk.account

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SessionManager

/**
 * 账号注销确认页
 */
class TrashAccountFragment(private val listener: OnFinishListener) :
    BaseMvpFragment<TrashAccountPresenter.TrashAccountView, TrashAccountPresenter>(), TrashAccountPresenter.TrashAccountView {

    interface OnFinishListener {
        fun onFinish()
    }

    companion object {
    }

    override fun createPresenter(): TrashAccountPresenter {
        return TrashAccountPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account_confirm
    }

    override fun initViews(view: View) {
        Log.d("GSTrashAccountConfirm", "initView")

        // showLoading runs before the request, and both onSuccess and onFailed call
        // dismissLoading.
        view.findViewById<Button?>(R.id.hw_btn_destroy_account_yes)?.setOnClickListener {
            showLoading()
            Log.d("GSTrashAccountConfirm", "request api")
            mPresenter.requestDestroyAccount()
        }

        view.findViewById<View?>(R.id.hw_btn_destroy_account_no)?.setOnClickListener {
            listener.onFinish()
        }

        view.findViewById<View?>(R.id.ib_exit)?.setOnClickListener {
            listener.onFinish()
        }

        // 只有输入内容与确认文案一致时才允许注销
        view.findViewById<EditText?>(R.id.et_input)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The comparison is exact and case-sensitive, so any extra space or different
                    // case keeps the delete button disabled.
                    view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.isEnabled = s.toString() == getString(R.string.hw_account_trash_content_confirm_input)
                } else {
                    view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.isEnabled = false
                }
            }
        })

    }

    override fun initData() {

    }

    override fun onSuccess() {
        dismissLoading()
        val act = activity
        if (act != null) {
            ToastUtils.showToast(act, getString(R.string.hw_account_trash_success_content_1))
            // Logout happens only while the fragment is attached, but onFinish is called either
            // way.
            SessionManager.getInstance().logout(act)
        }
        listener.onFinish()
    }

    override fun onFailed(code: Int, msg: String) {
        Log.d("GSTrashAccountConfirm", "trashAccountFail $msg")
        dismissLoading()
        // Code 40082 shows msg as HTML and other codes as plain text. The page closes after any
        // failure; the toast is skipped if the fragment is no longer attached.
        if (code == 40082) {
            activity?.let { ToastUtils.showHtmlToast(it, msg) }
        } else {
            activity?.let { ToastUtils.showToast(it, msg) }
        }
        listener.onFinish()

    }

}
