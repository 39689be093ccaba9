package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as QM4

/**
 * All three fields are nullable, so absent keys leave them null.
 */
data class AIHelpConfig(
    @QM4("appkey")
    val appkey: String?,
    @QM4("domain")
    val domain: String?,
    @QM4("appid")
    val appid: String?
)
