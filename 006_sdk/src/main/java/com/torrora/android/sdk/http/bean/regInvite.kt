package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

/**
 * 是否可以填写邀请信息
 */
data class regInvite(
    @JsonAdapter(value = BooleanTypeAdapter::class)
    @SerializedName("isOpen") val isOpen:Boolean
)
