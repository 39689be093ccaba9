package com.torrora.android.sdk.http.bean

import com.gamesdk.login.JsonKey
import com.torrelia.login.SerializedAdapter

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
