/*
 * Describes a user account as Gson reads it from JSON, covering identity, guest, new-user and
 * trash status, tokens and the binding details in BindInfo. All five boolean flags go through
 * BooleanTypeAdapter rather than plain JSON booleans.
 */
package com.torrora.android.sdk.http.bean

import com.torrora.android.sdk.innerbean.BindInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only bindInfo and needActive are var, so those two can be replaced on an existing instance while
 * the rest stay fixed. The JSON key prereg fills isPreRegister.
 */
data class UserData(
    @SerializedName("uid")
    val uid: String,
    @SerializedName("username")
    val username: String,
    @SerializedName("mobile")
    val mobile: String?,
    @SerializedName("displayUid")
    val displayUid: String?,// 账号uid
    @SerializedName("openType")
    val openType: String?,
    @SerializedName("isGuest")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isGuest: Boolean,
    @SerializedName("isNewUser")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isNewUser: Boolean,
    @SerializedName("isTrash")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isTrash: Boolean,
    @SerializedName("pushToken")
    val pushToken: String?,
    @SerializedName("fbName")
    val fbName: String?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("bindInfo")
    var bindInfo: BindInfo,
    @SerializedName("prereg")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isPreRegister: Boolean= false,//是否预注册
    @SerializedName("needActive")
    @JsonAdapter(BooleanTypeAdapter::class)
    var needActive: Boolean,
)
