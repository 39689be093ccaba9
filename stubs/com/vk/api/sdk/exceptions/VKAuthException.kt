// Stand-in for the VK SDK (com.vk.api.sdk): only the members this SDK calls; not the vendor's code.
package com.vk.api.sdk.exceptions

/** isCanceled: the user closed the login screen; webViewError: the page load error (0 = none). */
class VKAuthException(
    message: String?,
    val isCanceled: Boolean,
    val webViewError: Int = 0
) : Exception(message)
