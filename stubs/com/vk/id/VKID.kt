// Stand-in for VK ID (com.vk.id): only the members this SDK calls; not the vendor's code.
package com.vk.id

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import com.vk.id.auth.VKIDAuthCallback

/**
 * authorize answers at once, on the calling thread: with the system property
 * `standin.vk.account` (`id|name|token`, id a number) it calls onAuth(AccessToken(token, id));
 * unset, onFail(Canceled); before VKID.init, onFail(FailedApiCall).
 */
class VKID private constructor() {
    private var application: Application? = null

    fun authorize(lifecycleOwner: LifecycleOwner, callback: VKIDAuthCallback) {
        if (application == null) {
            callback.onFail(VKIDAuthFail.FailedApiCall("VKID.init was not called"))
            return
        }
        val value = System.getProperty("standin.vk.account", "")
        if (value.isEmpty()) {
            callback.onFail(VKIDAuthFail.Canceled("user cancelled"))
            return
        }
        val p = value.split("|")
        val userId = p[0].toLongOrNull()
        if (userId == null) {
            callback.onFail(VKIDAuthFail.FailedApiCall("user id is not a number: " + p[0]))
            return
        }
        callback.onAuth(AccessToken(p.getOrElse(2) { "" }, userId))
    }

    companion object {
        val instance = VKID()

        fun init(application: Application) {
            instance.application = application
        }
    }
}
