// Stand-in for the VK SDK (com.vk.api.sdk): only the members this SDK calls; not the vendor's code.
package com.vk.api.sdk.internal

import com.vk.api.sdk.VKApiManager

/** One unit of API work; VK.execute runs it with the signed-in session's manager. */
abstract class ApiCommand<T> {
    fun execute(manager: VKApiManager): T = onExecute(manager)

    protected abstract fun onExecute(manager: VKApiManager): T
}
