package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as JsonField
import com.google.gson.annotations.JsonAdapter as SerializedAdapter

/**
 * Wire keys come from JsonField, not property names: showServerInfo reads "serverInfo". Nullable
 * fields need null checks despite non-null defaults.
 */
data class Nodes(
    @JsonField("deleteAccount") val deleteAccount: Int? = 0,
    @JsonField("serverInfo")
    @SerializedAdapter(BooleanTypeAdapter::class) val showServerInfo: Boolean? = false,
    @JsonField("serverInfoData") val serverInfoData: List<ServerInfo>? = emptyList(),
    @JsonField("removeEmail")
    @SerializedAdapter(BooleanTypeAdapter::class) val removeEmail: Boolean = false
)
