/*
 * Builds and shows modal, non-cancellable dialogs from SDK layouts. One has two buttons whose
 * clicks go to a ButtonCallback; the other has a single confirm button whose click goes to a
 * View.OnClickListener. Each click handler dismisses the dialog before calling the callback. Since
 * a null callback is allowed, a click still closes the dialog when no callback is given.
 */
package com.torrelia.login

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torrora.android.sdk.R

object DialogHelper {

    /**
     * onFirstClick is tied to the left button and onSecondClick to the right button of the
     * two-button layout.
     */
    interface ButtonCallback {
        fun onFirstClick()
        fun onSecondClick()
    }

    private fun onFirstButtonClicked(dialog: Dialog, callback: ButtonCallback?, v: View) {
        dialog.dismiss()
        callback?.onFirstClick()
    }

    private fun onSecondButtonClicked(dialog: Dialog, callback: ButtonCallback?, v: View) {
        dialog.dismiss()
        callback?.onSecondClick()
    }

    /**
     * The clicked button view is passed on unchanged to the caller's listener.
     */
    private fun onSingleButtonClicked(dialog: Dialog, listener: View.OnClickListener?, v: View) {
        dialog.dismiss()
        listener?.onClick(v)
    }

    fun showTwoButtonDialog(
        context: Context,
        title: String,
        message: String,
        callback: ButtonCallback?
    ) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.qg_base_dialog, null)
        val titleTextView = dialogView.findViewById<TextView>(R.id.dialog_txt_title)
        val messageTextView = dialogView.findViewById<TextView>(R.id.dialog_txt_message)
        val firstButton = dialogView.findViewById<Button>(R.id.dialog_left_btn)
        val secondButton = dialogView.findViewById<Button>(R.id.dialog_right_btn)

        titleTextView.text = title
        messageTextView.text = message

        val dialog = Dialog(context, R.style.hw_activityDialog)
        dialog.setContentView(dialogView)
        // Back presses and outside taps cannot cancel the dialog, so its buttons are the user's
        // only way to close it.
        dialog.setCancelable(false)

        firstButton.setOnClickListener { view -> onFirstButtonClicked(dialog, callback, view) }
        secondButton.setOnClickListener { view -> onSecondButtonClicked(dialog, callback, view) }

        dialog.show()
    }

    fun showConfirmDialog(
        context: Context,
        title: String,
        message: String,
        listener: View.OnClickListener?
    ) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.qg_dialog_with_confirm, null)
        val titleTextView = dialogView.findViewById<TextView>(R.id.dialog_txt_title)
        val messageTextView = dialogView.findViewById<TextView>(R.id.dialog_txt_message)
        // The single confirm button is looked up under the same left-button id that the two-button
        // layout uses.
        val confirmBtn = dialogView.findViewById<Button>(R.id.dialog_left_btn)

        // An empty or null title hides the title view entirely; the message is always set, even
        // when empty.
        if (TextUtils.isEmpty(title)) {
            titleTextView.visibility = View.GONE
        } else {
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = title
        }
        messageTextView.text = message

        val dialog = Dialog(context, R.style.hw_activityDialog)
        dialog.setContentView(dialogView)
        dialog.setCancelable(false)

        confirmBtn.setOnClickListener { view -> onSingleButtonClicked(dialog, listener, view) }

        dialog.show()
    }
}
