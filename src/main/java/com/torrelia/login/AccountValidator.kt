package com.torrelia.login

import android.text.InputFilter

/**
 * The account input rules of the login, register and reset forms (also named InputValidator,
 * Validators, FormValidators): email up to 50 characters in the form a@b.c, password 6 to 20
 * characters, verification code 4 to 8 letters or digits, phone 5 to 15 digits.
 */
object AccountValidator {
    private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    private val CODE = Regex("[0-9A-Za-z]{4,8}")
    private val PHONE = Regex("[0-9]{5,15}")

    @JvmStatic
    fun isValidEmail(email: String?): Boolean = email != null && email.length <= 50 && EMAIL.matches(email)

    @JvmStatic
    fun isValidPassword(password: String?): Boolean = password != null && password.length in 6..20

    @JvmStatic
    fun isValidCode(code: String?): Boolean = code != null && CODE.matches(code)

    @JvmStatic
    fun isValidPhone(phone: String?): Boolean = phone != null && PHONE.matches(phone)

    @JvmStatic
    fun isEmailValid(email: String?) = isValidEmail(email)

    @JvmStatic
    fun isPasswordValid(password: String?) = isValidPassword(password)

    @JvmStatic
    fun isCodeValid(code: String?) = isValidCode(code)
}

/**
 * The input filter of the account fields (also named EmailFilter, CodeInputFilter, InputFilters,
 * CharacterFilters): drops spaces, CJK characters and emoji as they are typed.
 */
object InputFilterFactory {
    @JvmStatic
    fun createFilter(): InputFilter = InputFilter { source, start, end, _, _, _ ->
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            val c = source[i]
            val blocked = Character.isWhitespace(c) || Character.isSurrogate(c) ||
                Character.UnicodeScript.of(c.code) == Character.UnicodeScript.HAN
            if (!blocked) kept.append(c)
            i++
        }
        if (kept.length == end - start) null else kept
    }

    @JvmStatic
    fun create(): InputFilter = createFilter()

    @JvmStatic
    fun nonChineseFilter(): InputFilter = createFilter()

    @JvmStatic
    fun noChineseFilter(): InputFilter = createFilter()
}
