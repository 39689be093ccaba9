/*
 * Carries trash settings read from JSON under the SerializedName keys; all five values are
 * nullable strings, so counts and times stay text.
 */
package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.SerializedName

data class TrashUserConf(
        @SerializedName("splitDays")val splitDays: String? = "",
        @SerializedName("trashMaxNum")val trashMaxNum: String? = "",
        @SerializedName("trashCdTime")val trashCdTime: String? = "",
        @SerializedName("trashUrl")val trashUrl: String? = "",
        @SerializedName("trashTip")val trashTip: String? = ""
)
