package com.torrelia.sdkui

/** What this package's register page asks of its host: send the email code, register. */
interface RegisterListener {
    fun sendEmailCode(email: String, type: Int)
    fun register(email: String, password: String, code: String?, inviteCode: String)
}
