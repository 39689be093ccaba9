package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 是否可以填写邀请信息
 */
data class regInvite(
    @JsonAdapter(value = BooleanTypeAdapter::class)
    @SerializedName("isOpen") val isOpen:Boolean
)
