/*
 * Holds an app token and a production flag read from JSON, where "environment" goes through
 * BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AdjustConfig(
    @SerializedName("appToken")
    val appToken: String?,
    @SerializedName("environment")
    @JsonAdapter(BooleanTypeAdapter::class)
    val production: Boolean
)
