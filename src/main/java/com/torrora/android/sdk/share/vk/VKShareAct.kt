/*
 * Posts a message, with an optional local image, to the user's VK wall and reports the outcome to
 * a ShareListener. start keeps the listener in a companion field, which all instances share, so a
 * second start before the first ends replaces it. It then opens this activity with the message and
 * image path as extras. onCreate signs in through VK.login when no session exists, and after that
 * shareMessage runs a VKWallPostCommand. Each reporting callback clears the stored listener and
 * finishes the activity. The posted flag is saved with the instance state so that a recreated
 * activity does not post again.
 */
package com.torrora.android.sdk.share.vk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.content.FileProvider
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.listener.ShareListener
import com.torrora.core.VKWallPostCommand
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.auth.VKAuthenticationResult
import com.vk.api.sdk.auth.VKScope
import com.vk.api.sdk.exceptions.VKAuthException
import java.io.File

class VKShareAct : BaseActivity() {

    private var posted = false

    companion object {
        // Handed over from start() to the activity that performs the share
        private var pendingListener: ShareListener? = null

        fun start(activity: Activity, msg: String, imgPath: String?, listener: ShareListener) {
            pendingListener = listener
            val intent = Intent(activity, VKShareAct::class.java)
            intent.putExtra("msg", msg)
            intent.putExtra("imgPath", imgPath)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState?.getBoolean("posted") == true) {
            // The post from the previous instance is still running and reports to the listener.
            finish()
            return
        }
        showLoading()
        val msg = intent.getStringExtra("msg") ?: ""
        val imgPath = intent.getStringExtra("imgPath")
        Log.d("GSVKShareAct", "msg $msg")
        Log.d("GSVKShareAct", "imgPath $imgPath")

        // The login launcher is registered here during onCreate, before the session check, as
        // activity result launchers must be. It is launched only when no session exists.
        val authLauncher = VK.login(this) { result ->
            if (result is VKAuthenticationResult.Success) {
                shareMessage(msg, imgPath)
            } else if (result is VKAuthenticationResult.Failed) {
                onLoginFailed(result.exception)
            }
        }
        if (VK.isLoggedIn()) {
            shareMessage(msg, imgPath)
        } else {
            // Wall access is needed for the post and photo access for the image attachment.
            authLauncher.launch(arrayListOf(VKScope.WALL, VKScope.PHOTOS))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("posted", posted)
    }

    private fun shareMessage(msg: String, imgPath: String?) {
        val attachmentList = ArrayList<Uri>()
        // A missing file is only logged. The post still goes out as text alone, with an empty
        // attachment list.
        if (imgPath != null) {
            if (File(imgPath).exists()) {
                val uri = FileProvider.getUriForFile(
                    this@VKShareAct,
                    packageName + ".qgFileProvider",
                    File(imgPath)
                )
                attachmentList.add(uri)
            } else {
                Log.e("GSVKShareAct", "image file not exist")
            }
        }
        // Set before the request starts, so that onSaveInstanceState records it while the call is
        // still in flight.
        posted = true
        VK.execute(
            VKWallPostCommand(
                message = msg,
                attachments = attachmentList
            ),
            object : VKApiCallback<Int> {
                override fun success(result: Int) {
                    Log.e("GSVKShareAct", "share success")
                    // The listener is taken and cleared before it is called, so it is released
                    // even if the callback throws.
                    val listener = pendingListener
                    pendingListener = null
                    listener?.onSuccess()
                    finish()
                }

                override fun fail(error: Exception) {
                    Log.e("GSVKShareAct", "execute fail $error")
                    val listener = pendingListener
                    pendingListener = null
                    listener?.onFailed("execute fail " + error)
                    finish()
                }
            })
    }

    private fun onLoginFailed(exception: VKAuthException) {
        Log.d("GSVKShareAct", "onLoginFailed ${exception.message}")
        var msg = "Unknown error. Try again later."
        if (exception.isCanceled) {
            pendingListener?.onCancel()
        } else {
            // A webViewError of -2 swaps the fallback text for "Connection error". The fallback
            // reaches the listener only when the exception has no message of its own.
            if (exception.webViewError == -2) {
                msg = "Connection error"
            }
            pendingListener?.onFailed("loginFailed " + (exception.message ?: msg))
        }
        // Cleared after either branch, so a cancel and a login failure both drop the listener
        // before finishing.
        pendingListener = null
        finish()
    }
}
