// Stand-in for the VK SDK (com.vk.api.sdk): only the members this SDK calls; not the vendor's code.
package com.vk.api.sdk

import org.json.JSONObject

/**
 * Runs API methods for one signed-in user against the stand-in's own in-memory wall; nothing goes
 * over the network. Only "wall.post" (args "message", "attachments") is served: it needs a
 * message or attachments and returns {"post_id": n}, n counting up from 1.
 */
class VKApiManager internal constructor(private val userId: String) {

    fun call(method: String, args: Map<String, String>): JSONObject {
        if (method != "wall.post") throw IllegalArgumentException("unsupported method: $method")
        if (args["message"].isNullOrEmpty() && args["attachments"].isNullOrEmpty()) {
            throw IllegalArgumentException("wall.post: message or attachments required")
        }
        synchronized(wall) {
            wall.add(JSONObject(args).put("owner_id", userId))
            return JSONObject().put("post_id", wall.size)
        }
    }

    companion object {
        private val wall = ArrayList<JSONObject>()
    }
}
