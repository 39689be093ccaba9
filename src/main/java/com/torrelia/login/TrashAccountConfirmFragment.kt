/*
 * Confirmation screen for deleting the current account. The user must type the exact confirmation
 * text before the yes button is enabled. Pressing it shows a loading state and asks
 * HWTrashAccountPresenter to make the request, which answers through onTrashSuccess or
 * onTrashFailed. Every outcome, including pressing no, ends by calling the listener's onFinish,
 * and success also logs the user out.
 */
package com.torrelia.login

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R

class TrashAccountConfirmFragment(private val listener: OnFinishListener) :
    BaseMvpFragment<HWTrashAccountPresenter.HWTrashAccountView, HWTrashAccountPresenter>(),
    HWTrashAccountPresenter.HWTrashAccountView {

    override fun getLayoutId(): Int = R.layout.qg_fragment_trash_account_confirm

    override fun createPresenter(): HWTrashAccountPresenter = HWTrashAccountPresenter(this)

    override fun initView(view: View) {
        Log.d(TAG, "initView")
        view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.setOnClickListener { onYesClicked(it) }
        view.findViewById<Button>(R.id.hw_btn_destroy_account_no)?.setOnClickListener { onNoClicked(it) }

        val et = view.findViewById<EditText>(R.id.et_input)
        // The watcher gets the root view rather than the EditText, so it can look up the yes
        // button on each change.
        et?.addTextChangedListener(ConfirmInputWatcher(view))

    }

    override fun initData() {

    }

    private fun onYesClicked(view: View) {
        // The loading state shown here is dismissed in both onTrashSuccess and onTrashFailed.
        showLoading()
        Log.d(TAG, "request api")
        mPresenter.requestTrashAccount()
    }

    private fun onNoClicked(view: View) {
        listener.onFinish()
    }

    override fun onTrashSuccess() {
        dismissLoading()
        // The toast and logout need an attached activity and are skipped if the fragment is
        // detached, but onFinish still runs.
        activity?.let {
            ToastUtil.showToast(it, GameSdk.getInstance().context.getString(R.string.hw_account_trash_success_content_1))
            GameSdk.getInstance().logout(it)

        }
        listener.onFinish()
    }

    override fun onTrashFailed(code: Int, msg: String) {
        Log.d(TAG, "trashAccountFail $msg")
        dismissLoading()
        when(code){
            // For code 40082 the message is shown through the HTML toast, and other codes show it
            // as plain text. No toast is shown if the fragment is detached by now.
            40082->activity?.let { ToastUtil.showHtmlToast(it, msg) }
            else->activity?.let { ToastUtil.showToast(it, msg) }
        }
        listener.onFinish()
    }

    // Enables the confirm button only while the input matches the confirmation text.
    internal class ConfirmInputWatcher(private val view: View) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun afterTextChanged(editable: Editable?) {
            var ok = false
            if (editable != null) {
                // This is an exact, case-sensitive match against the string resource with no
                // trimming, so a trailing space keeps the button disabled.
                ok = editable.toString() == GameSdk.getInstance().context.getString(R.string.hw_account_trash_content_confirm_input)
                view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.isEnabled=ok
            }else {
                // A null editable leaves ok false, so the button is disabled.
                view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.isEnabled=ok
            }
        }
    }

    companion object {
        private const val TAG = "GSTrashAccountConfirm"
    }

    interface OnFinishListener{
        fun onFinish()
    }
}
