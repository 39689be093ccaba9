package com.torrora.core

import android.net.Uri
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand

/** Posts the message with its attachments on the signed-in user's wall; the result is the post id. */
class VKWallPostCommand(
    private val message: String,
    private val attachments: List<Uri> = emptyList()
) : ApiCommand<Int>() {

    override fun onExecute(manager: VKApiManager): Int {
        val args = HashMap<String, String>()
        args["message"] = message
        if (attachments.isNotEmpty()) {
            args["attachments"] = attachments.joinToString(",")
        }
        return manager.call("wall.post", args).getInt("post_id")
    }
}
