/*
 * Login response that Gson maps from JSON, holding the auth token, user data, optional tip text
 * and id, and a checkRealName flag read through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.JsonAdapter

data class LoginData(
    @SerializedName("authToken")
    val authToken:String,
    @SerializedName("userData")
    val userData:UserData,
    @SerializedName("tips")

    val tips:String?,

    @SerializedName("tipsId")
    val tipsId:Long?,

    @SerializedName("checkRealName")
    @JsonAdapter(BooleanTypeAdapter::class)
    val checkRealName: Boolean
)
