package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.JsonAdapter

/**
 * Wire keys come from SerializedName, not property names: showServerInfo reads "serverInfo". Nullable
 * fields need null checks despite non-null defaults.
 */
data class Nodes(
    @SerializedName("deleteAccount") val deleteAccount: Int? = 0,
    @SerializedName("serverInfo")
    @JsonAdapter(BooleanTypeAdapter::class) val showServerInfo: Boolean? = false,
    @SerializedName("serverInfoData") val serverInfoData: List<ServerInfo>? = emptyList(),
    @SerializedName("removeEmail")
    @JsonAdapter(BooleanTypeAdapter::class) val removeEmail: Boolean = false
)
