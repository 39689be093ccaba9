package com.torrelia.login

import android.content.Context

/** Small SharedPreferences helper for the purchase records of single-player orders. */
object PreRegChecker {
    fun getValue(context: Context, file: String, key: String, def: LinkedHashSet<String>): MutableSet<String> =
        LinkedHashSet(context.getSharedPreferences(file, Context.MODE_PRIVATE).getStringSet(key, def) ?: def)

    fun getValue(context: Context, file: String, key: String, def: String): String =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def) ?: def

    fun putStringSet(context: Context, file: String, key: String, value: Set<String>) =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putStringSet(key, value).apply()

    fun putValue(context: Context, file: String, key: String, value: Any) =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value.toString()).apply()

    fun removeValue(context: Context, file: String, key: String) =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).apply()
}
