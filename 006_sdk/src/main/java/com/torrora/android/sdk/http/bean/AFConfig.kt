/*
 * Holds a nullable dev key and a production flag read from JSON.
 */
package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

/**
 * The JSON key environment fills production through BooleanTypeAdapter.
 */
data class AFConfig (
    @SerializedName("devKey")
    val devKey: String?,

    @SerializedName("environment")
    @JsonAdapter(BooleanTypeAdapter::class)
    val production: Boolean
)
