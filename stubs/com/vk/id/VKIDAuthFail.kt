// Stand-in for VK ID (com.vk.id): only the members this SDK calls; not the vendor's code.
package com.vk.id

sealed class VKIDAuthFail(val description: String) {
    /** The user closed the sign-in screen. */
    class Canceled(description: String) : VKIDAuthFail(description)

    /** The sign-in could not run (e.g. VKID.init was not called, or the user id is not a number). */
    class FailedApiCall(description: String) : VKIDAuthFail(description)
}
