/*
 * Carries an integer error code with its message and compares by both, so code 404 with message
 * missing prints as code:404,msg:missing.
 */
package com.torrelia.sdkui

/**
 * 异常封装
 */
class ApiException(val code: Int, msg: String) : Exception(msg) {

    val errorMessage: String = msg

    override fun toString(): String {
        return "code:$code,msg:$errorMessage"
    }

    /**
     * Combines the same two fields that equals compares, so equal exceptions hash alike.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + errorMessage.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiException) return false

        if (code != other.code) return false
        if (errorMessage != other.errorMessage) return false

        return true
    }

}
