// Stand-in for VK ID (com.vk.id): only the members this SDK calls; not the vendor's code.
package com.vk.id

class AccessToken(val token: String, val userID: Long)
