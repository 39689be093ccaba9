package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as JsonKey
import com.google.gson.annotations.JsonAdapter as SerializedAdapter

/**
 * checkRealName is converted by BooleanTypeAdapter.
 */
data class LoginData(
    @JsonKey("authToken")
    val authToken:String,
    @JsonKey("userData")
    val userData:UserData,
    @JsonKey("tips")

    val tips:String?,

    @JsonKey("tipsId")
    val tipsId:Long?,

    @JsonKey("checkRealName")
    @SerializedAdapter(BooleanTypeAdapter::class)
    val checkRealName: Boolean
)
