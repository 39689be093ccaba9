package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as QM4

/**
 * All fields are nullable strings defaulting to empty; callers parse any numbers.
 */
data class TrashUserConf(
    @QM4("splitDays")
    val splitDays: String? = "",
    @QM4("trashMaxNum")
    val trashMaxNum: String? = "",
    @QM4("trashCdTime")
    val trashCdTime: String? = "",
    @QM4("trashUrl")
    val trashUrl: String? = "",
    @QM4("trashTip")
    val trashTip: String? = ""
)
