package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName
import com.torrora.android.sdk.innerbean.BindInfo

/**
 * 登录信息的实体
 */
data class UserData (
    @SerializedName("uid") val uid: String,
    @SerializedName("username") val username: String,
    @SerializedName("mobile") val mobile: String?,
    // 快速显示uid
    @SerializedName("displayUid") val displayUid:String?,
    // openType 此次登录接口登录的方式
    @SerializedName("openType") val openType:String?,
    @JsonAdapter(value = BooleanTypeAdapter::class)
    @SerializedName("isGuest") val isGuest: Boolean,
    @SerializedName("isNewUser")@JsonAdapter(value = BooleanTypeAdapter::class) val isNewUser :Boolean,
    @SerializedName("isTrash")@JsonAdapter(value = BooleanTypeAdapter::class) val isTrash :Boolean,
    @SerializedName("pushToken") val pushToken:String?,
    @SerializedName("fbName") val fbName: String?,
    @SerializedName("token") val token: String?,
    @SerializedName("bindInfo") var bindInfo: BindInfo,
    @JsonAdapter(value = BooleanTypeAdapter::class)
    @SerializedName("prereg") val isPreRegister: Boolean,
    @JsonAdapter(value = BooleanTypeAdapter::class)
    @SerializedName("needActive") var needActive: Boolean
)
