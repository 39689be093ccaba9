/*
 * Builds and shows a one-button confirmation dialog from the qg_dialog_with_confirm layout. A null
 * or empty title hides the title view.
 */
package com.torrora.android.sdk.account

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.torrora.android.sdk.R

object ConfirmDialogHelper {

    /**
     * 显示单按钮确认弹窗
     */
    fun show(context: Context, title: String, message: String, listener: View.OnClickListener?) {
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.qg_dialog_with_confirm, null)
        val dialogTitle = dialogView.findViewById<TextView>(R.id.dialog_txt_title)
        val dialogMessage = dialogView.findViewById<TextView>(R.id.dialog_txt_message)
        val dialogLeftBtn = dialogView.findViewById<Button>(R.id.dialog_left_btn)
        if (TextUtils.isEmpty(title)) {
            dialogTitle.visibility = View.GONE
        } else {
            dialogTitle.visibility = View.VISIBLE
            dialogTitle.text = title
        }
        dialogMessage.text = message
        val dialog = Dialog(context, R.style.hw_activityDialog)
        dialog.setContentView(dialogView)
        // The dialog cannot be cancelled, so the back key and outside touches do not close it;
        // only the button does.
        dialog.setCancelable(false)
        // The dialog closes before the listener runs, and a null listener just closes it.
        dialogLeftBtn.setOnClickListener {
            dialog.dismiss()
            listener?.onClick(it)
        }
        dialog.show()
    }
}
