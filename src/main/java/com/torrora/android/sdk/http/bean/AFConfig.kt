package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter as DY8
import com.google.gson.annotations.SerializedName as QM4

/**
 * production is parsed from the "environment" field through BooleanTypeAdapter.
 */
data class AFConfig(
    @QM4("devKey")
    val devKey: String?,
    @QM4("environment")
    @DY8(BooleanTypeAdapter::class)
    val production: Boolean
)
