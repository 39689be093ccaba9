/*
 * Holds trash settings for the user, parsed by Gson, with every value kept as a nullable string,
 * including the numeric-looking ones.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON reads as an empty string.
 */
data class TrashUserConf(
    @SerializedName("splitDays")
    val splitDays: String? = "",
    @SerializedName("trashMaxNum")
    val trashMaxNum: String? = "",
    @SerializedName("trashCdTime")
    val trashCdTime: String? = "",
    @SerializedName("trashUrl")
    val trashUrl: String? = "",
    @SerializedName("trashTip")
    val trashTip: String? = ""
)
