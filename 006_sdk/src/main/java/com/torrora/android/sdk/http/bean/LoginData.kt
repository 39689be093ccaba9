/*
 * Holds a login response: auth token and user data, plus an optional tip text and its id.
 */
package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.SerializedName

data class LoginData(
    @SerializedName("authToken")
    val authToken:String,
    @SerializedName("userData")
    val userData: UserData,
    @SerializedName("tips")
    val tips:String?,
    @SerializedName("tipsId")
    val tipsId:Long?,
)
