package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils

/**
 * 调用系统提供的接口进行第三方邮件服务发送用
 */
object EmailSender {
    /**
     * Email the given recipients using the given subject and content
     * @param email the target recipients
     * @param cc who is carbon copied with the email
     * @param title email subject
     * @param content content of the email
     */
    fun sendEmailToRecipients(activity: Activity, email: Array<String>, cc: Array<String>?, title: String, content: String) {
        try {
            // ACTION_SENDTO with a bare "mailto:" URI limits handlers to email apps. Recipients
            // travel in the extras.
            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:")
            //收件人（必填）
            intent.putExtra(Intent.EXTRA_EMAIL, email)
            // Empty cc, title or content are left out of the intent rather than sent as empty
            // extras.
            if (cc != null && cc.isNotEmpty()) { //抄送
                intent.putExtra(Intent.EXTRA_CC, cc)
            }
            if (!TextUtils.isEmpty(title)) { //主题
                intent.putExtra(Intent.EXTRA_SUBJECT, title)
            }
            if (!TextUtils.isEmpty(content)) { //内容
                intent.putExtra(Intent.EXTRA_TEXT, content)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Any failure to start, such as no app handling the intent, is shown as a toast with
            // the exception message.
            ToastUtils.showToast(activity, e.message)
        }
    }

    fun sendEmail(activity: Activity, email: String, title: String, content: String) {
        // Sends to a single recipient with no cc.
        sendEmailToRecipients(activity, arrayOf(email), null, title, content)
    }
}
