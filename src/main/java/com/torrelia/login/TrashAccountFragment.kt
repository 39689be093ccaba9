/*
 * Asks the user to confirm or cancel removing the account and forwards the answer to the Listener.
 * When the product config sets a trash period above zero, confirming first hides the fragment's
 * content and opens a non-cancelable dialog that states the period. Only that dialog's yes button
 * then reaches onConfirm.
 */
package com.torrelia.login

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R

class TrashAccountFragment(private val listener: Listener) : BaseLoadingFragment() {

    private var rootView: View? = null

    private fun showTrashDialog(context: Context, days: Int) {
        // The dialog reuses the fragment's own layout, so the same button ids are wired again
        // here.
        val view = LayoutInflater.from(context).inflate(R.layout.qg_fragment_trash_account, null)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val yes = view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)
        val no = view.findViewById<Button>(R.id.hw_btn_destroy_account_no)
        // The day count fills the format string; for example, a trashTime of 7 is passed as its
        // argument.
        tvContent?.text = String.format(GameSdk.getInstance().getContext().getString(R.string.trash_time_tips),days)
        val dialog = Dialog(context, R.style.hw_activityDialog).apply {
                setContentView(view)
                // Not cancelable, so the dialog closes only through one of its two buttons, each
                // of which dismisses it before calling the listener.
                setCancelable(false)
            }
        yes.setOnClickListener {
            dialog.dismiss()
            listener.onConfirm()
        }
        no.setOnClickListener {
            dialog.dismiss()
            listener.onCancel()
        }
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.qg_fragment_trash_account
    }

    override fun initView(view: View) {
        rootView = view.findViewById(R.id.ll_root)
        view.findViewById<Button>(R.id.hw_btn_destroy_account_yes)?.let {
            it.setOnClickListener {
                // With a configured trash period, ask once more in a dialog before confirming
                if (GameDataManager.initData.productConfig.trashTime > 0){
                    // Hides the fragment's content so that only the dialog is visible.
                    rootView?.visibility = View.GONE
                    showTrashDialog(requireActivity(), GameDataManager.initData.productConfig.trashTime)
                } else {
                    listener.onConfirm()
                }
            }
        }
        view.findViewById<Button>(R.id.hw_btn_destroy_account_no)?.let {
            it.setOnClickListener {
                listener.onCancel()
            }
        }
    }

    override fun initData() {

    }

    override fun handleBackPressed(): Boolean {
        return false
    }

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }
}
