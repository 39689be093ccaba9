package com.torrelia.login

class SdkException(
    val code: Int, // 编号
    val msg: String // 错误信息
) : Exception(msg) {
    /** The message as the screens show it (the server's "error" text). */
    val errorMessage: String
        get() = msg

    override fun toString(): String {
        // For code 3 and msg "timeout" this gives "code:3,msg:timeout".
        return "code:" + code + ",msg:" + msg
    }

    override fun hashCode(): Int {
        return code.hashCode() * 31 + msg.hashCode()
    }

    /**
     * Equality uses code and msg only; cause and stack trace are ignored.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) return true
        if (obj !is SdkException) return false
        if (code != obj.code) return false
        if (msg != obj.msg) return false
        return true
    }
}
