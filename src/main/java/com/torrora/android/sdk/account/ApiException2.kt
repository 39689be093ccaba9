/*
 * Carries an API error code and message. equals, hashCode and toString all use both values, so two
 * instances with the same code and message compare equal and hash alike.
 */
package com.torrora.android.sdk.account

class ApiException2(val code: Int, val msg: String) : Exception(msg) {

    override fun toString(): String {
        return "code:$code,msg:$msg"
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + msg.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiException2) return false

        if (code != other.code) return false
        if (msg != other.msg) return false

        return true
    }

}
