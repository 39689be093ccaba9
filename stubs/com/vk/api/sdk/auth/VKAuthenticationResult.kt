// Stand-in for the VK SDK (com.vk.api.sdk): only the members this SDK calls; not the vendor's code.
package com.vk.api.sdk.auth

import com.vk.api.sdk.exceptions.VKAuthException

sealed class VKAuthenticationResult {
    /** The calling code reads nothing of a success; VK.execute then runs with the new session. */
    class Success : VKAuthenticationResult()

    class Failed(val exception: VKAuthException) : VKAuthenticationResult()
}
