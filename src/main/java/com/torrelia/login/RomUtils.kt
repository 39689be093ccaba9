package com.torrelia.login

import android.os.Build

/** Which vendor system the device runs, from its manufacturer. */
object RomUtils {
    private fun maker(): String = (Build.MANUFACTURER ?: "").lowercase()

    fun isEmui(): Boolean = maker() == "huawei" || maker() == "honor"

    fun isMiui(): Boolean = maker() == "xiaomi"

    fun isVivo(): Boolean = maker() == "vivo"
}
