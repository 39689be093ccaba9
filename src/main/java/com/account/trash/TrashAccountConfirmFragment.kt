/*
 * Shows a confirmation screen where the user must type a fixed phrase before the account can be
 * trashed. Tapping yes shows a loading indicator and asks the presenter for the request, and the
 * presenter reports back through onTrashSuccess or onTrashFailed. Both results, like the no and
 * exit buttons, end in the listener's onFinish, so the host decides what happens next.
 */
package com.account.trash

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkManager

/**
 * The listener is taken through the constructor, so every way out of this screen reports to
 * whoever created it.
 */
class TrashAccountConfirmFragment(private val listener: Listener): BaseMvpFragment<TrashAccountConfirmPresenter.TrashAccountConfirmView, TrashAccountConfirmPresenter>(),
    TrashAccountConfirmPresenter.TrashAccountConfirmView {
    interface Listener {
        fun onFinish()
    }

    override fun createPresenter(): TrashAccountConfirmPresenter {
        return TrashAccountConfirmPresenter(this)
    }

    companion object {
    }

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account_confirm
    }

    override fun initView(view: View) {
        Log.d("GSTrashAccountConfirm", "initView")
        var btn = view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
        btn?.setOnClickListener {
            onYesClicked(it)
        }

        var no = view.findViewById<View>(R.id.hw_btn_destroy_account_no)
        no?.setOnClickListener {
            onNoClicked(it)
        }

        var ibExit = view.findViewById<View>(R.id.ib_exit)
        ibExit?.setOnClickListener {
            onExitClicked(it)
        }

        var et = view.findViewById<EditText>(R.id.et_input)
        et?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The confirm button is enabled only when the typed text matches the confirmation phrase
                if (s != null) {
                    // The comparison is an exact, case-sensitive string match, so extra spaces or
                    // a different case keep the button disabled.
                    view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.setEnabled(
                        s.toString().equals(getString(R.string.hw_account_trash_content_confirm_input))
                    )
                } else {
                    view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.setEnabled(false)
                }
            }
        })

    }

    override fun onLoadStart() {

    }

    private fun onYesClicked(v: View) {
        // The loading indicator shown here is hidden in both presenter callbacks.
        showLoading()
        Log.d("GSTrashAccountConfirm", "request api")
        presenter.requestTrashAccount()
    }

    private fun onNoClicked(v: View) {
        listener.onFinish()
    }

    private fun onExitClicked(v: View) {
        listener.onFinish()
    }

    override fun onTrashSuccess() {
        hideLoading()
        // When the fragment is detached, both the toast and the SDK notification are skipped, but
        // the listener is still told to finish.
        activity?.apply {
            Toaster.showMessage(this, this@TrashAccountConfirmFragment.getString(R.string.hw_account_trash_success_content_1))
            SdkManager.getInstance().onAccountTrashed(this)
        }
        listener.onFinish()
    }

    override fun onTrashFailed(code: Int, msg: String) {
        Log.d("GSTrashAccountConfirm", "trashAccountFail $msg")
        hideLoading()
        // Code 40082 is shown as an error toast and every other code as a plain message, both
        // using the message passed in.
        if (code == 40082) {
            // The toast is skipped if the fragment is no longer attached.
            activity?.let { Toaster.showError(it, msg) }
        } else {
            activity?.let { Toaster.showMessage(it, msg) }
        }
        listener.onFinish()
    }
}
