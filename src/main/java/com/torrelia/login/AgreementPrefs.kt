/*
 * Wraps SharedPreferences in private mode. It offers fixed-key reads and writes on one default
 * file, plus generic string and boolean access to any named file. Writes use apply(), so later
 * reads in the same process see them before they reach disk. Several methods are other names for
 * one write, e.g. saveAgreed and onAgreementAccepted both set the agreed flag to true.
 */
package com.torrelia.login

import android.content.Context

/**
 * The SDK's small stored settings: the agreement choice, pre-registration, the last login, the
 * saved accounts, and plain values in named preference files.
 */
object AgreementPrefs {
    /**
     * Default file for the fixed keys below; the generic get/put methods take their own file name.
     */
    private const val FILE = "gs_common_prefs"
    private const val KEY_AGREED = "agreement_agreed"
    private const val KEY_AGREEMENT_VERSION = "agreement_version"
    private const val KEY_PRE_REG = "pre_reg_user"
    private const val KEY_LAST_LOGIN = "last_login"
    private const val KEY_ACCOUNTS = "account_list"

    private fun prefs(context: Context, file: String = FILE) =
        context.getSharedPreferences(file, Context.MODE_PRIVATE)

    /**
     * False until a value has been stored.
     */
    @JvmStatic
    fun isAgreed(context: Context): Boolean = prefs(context).getBoolean(KEY_AGREED, false)

    @JvmStatic
    fun setAgreed(context: Context, agreed: Boolean) {
        prefs(context).edit().putBoolean(KEY_AGREED, agreed).apply()
    }

    @JvmStatic
    fun saveAgreed(context: Context) = setAgreed(context, true)

    @JvmStatic
    fun onAgreementAccepted(context: Context) = setAgreed(context, true)

    /** The agreement version the player accepted. */
    @JvmStatic
    fun save(context: Context, version: String) {
        prefs(context).edit().putString(KEY_AGREEMENT_VERSION, version).apply()
    }

    /** Whether this device bought the pre-registration reward and the server should be told (prereg=1). */
    @JvmStatic
    fun isPreRegRequired(context: Context): Boolean = prefs(context).getBoolean(KEY_PRE_REG, false)

    @JvmStatic
    fun setPreRegUser(context: Context, preReg: Boolean) {
        prefs(context).edit().putBoolean(KEY_PRE_REG, preReg).apply()
    }

    /** Registration needs the emailed code when the product config asks for it. */
    @JvmStatic
    fun checkMailVerifyRequired(context: Context): Boolean =
        GameDataManager.initData.productConfig.regMailVerify

    /**
     * Returns an empty string when nothing is stored; the elvis also covers getString's nullable
     * return.
     */
    @JvmStatic
    fun readLastLogin(context: Context): String = prefs(context).getString(KEY_LAST_LOGIN, "") ?: ""

    @JvmStatic
    fun writeLastLogin(context: Context, info: String) {
        prefs(context).edit().putString(KEY_LAST_LOGIN, info).apply()
    }

    /** Remembers an account name for the login form's history (most recent first). */
    @JvmStatic
    fun saveAccount(context: Context, account: String) {
        // Drops any earlier copy of the name so it appears once, e.g. stored [b, a] and saving a
        // gives [a, b].
        val accounts = getAccounts(context).filter { it != account }
        // The whole list is stored as one newline-joined string, which getAccounts splits on
        // newlines when reading.
        prefs(context).edit().putString(KEY_ACCOUNTS, (listOf(account) + accounts).joinToString("\n")).apply()
    }

    /**
     * This two-argument saveValue saves an account name, while the four-argument saveValue writes
     * a generic key to a named file.
     */
    @JvmStatic
    fun saveValue(context: Context, account: String) = saveAccount(context, account)

    /**
     * A missing key gives an empty list, and empty pieces are filtered out when read.
     */
    @JvmStatic
    fun getAccounts(context: Context): List<String> =
        prefs(context).getString(KEY_ACCOUNTS, null)?.split("\n")?.filter { it.isNotEmpty() } ?: emptyList()

    /**
     * Returns defaultValue when the key is absent.
     */
    @JvmStatic
    fun get(context: Context, file: String, key: String, defaultValue: String): String =
        prefs(context, file).getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun put(context: Context, file: String, key: String, value: String) {
        prefs(context, file).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putString(context: Context, file: String, key: String, value: String) = put(context, file, key, value)

    @JvmStatic
    fun saveValue(context: Context, file: String, key: String, value: String) = put(context, file, key, value)

    @JvmStatic
    fun getBoolean(context: Context, file: String, key: String, defaultValue: Boolean): Boolean =
        prefs(context, file).getBoolean(key, defaultValue)

    @JvmStatic
    fun setBoolean(context: Context, file: String, key: String, value: Boolean) {
        prefs(context, file).edit().putBoolean(key, value).apply()
    }
}
