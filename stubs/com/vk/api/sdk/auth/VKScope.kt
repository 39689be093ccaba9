// Stand-in for the VK SDK (com.vk.api.sdk): only the members this SDK calls; not the vendor's code.
package com.vk.api.sdk.auth

enum class VKScope {
    WALL,
    PHOTOS
}
