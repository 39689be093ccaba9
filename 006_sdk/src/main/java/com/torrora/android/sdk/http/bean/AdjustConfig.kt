/*
 * Holds a nullable app token and a production flag read from JSON.
 */
package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

/**
 * The JSON key environment fills production through BooleanTypeAdapter.
 */
data class AdjustConfig (
    @SerializedName("appToken")
    val appToken: String?,

    @SerializedName("environment")
    @JsonAdapter(BooleanTypeAdapter::class)
    val production: Boolean
)
