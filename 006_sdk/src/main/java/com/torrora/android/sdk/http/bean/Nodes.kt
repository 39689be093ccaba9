/*
 * Holds account and server-info settings read from JSON keys named by SerializedName, with the two
 * boolean settings read through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

data class Nodes(
    @SerializedName("deleteAccount")
    val deleteAccount: Int?,

    @SerializedName("serverInfo")
    @JsonAdapter(BooleanTypeAdapter::class)
    val showServerInfo: Boolean?,

    @SerializedName("serverInfoData")
    val serverInfoData: List<ServerInfo>?,

    @SerializedName("removeEmail")
    @JsonAdapter(BooleanTypeAdapter::class)
    val removeEmail: Boolean,
) {
    /**
     * The no-argument constructor defaults to 0, false, an empty list and false.
     */
    constructor() : this(
        0,
        false,
        listOf(),
        false,
    )
}
