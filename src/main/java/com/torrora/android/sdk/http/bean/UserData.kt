package com.torrora.android.sdk.http.bean

import com.torrora.android.sdk.innerbean.BindInfo
import com.google.gson.annotations.JsonAdapter as DY8
import com.google.gson.annotations.SerializedName as QM4

/**
 * bindInfo and needActive are var, so they can change after construction; isPreRegister alone has
 * a default, false. mobile, token and the other nullable fields may be null.
 */
data class UserData(
    @QM4("uid")
    val uid: String,
    @QM4("username")
    val username: String,
    @QM4("mobile")
    val mobile: String?,
    @QM4("displayUid")
    val displayUid: String?,// 账号uid
    @QM4("openType")
    val openType: String?,
    @QM4("isGuest")
    @DY8(BooleanTypeAdapter::class)
    val isGuest: Boolean,
    @QM4("isNewUser")
    @DY8(BooleanTypeAdapter::class)
    val isNewUser: Boolean,
    @QM4("isTrash")
    @DY8(BooleanTypeAdapter::class)
    val isTrash: Boolean,
    @QM4("pushToken")
    val pushToken: String?,
    @QM4("fbName")
    val fbName: String?,
    @QM4("token")
    val token: String?,
    @QM4("bindInfo")
    var bindInfo: BindInfo,
    @QM4("prereg")
    @DY8(BooleanTypeAdapter::class)
    val isPreRegister: Boolean= false,//是否预注册
    @QM4("needActive")
    @DY8(BooleanTypeAdapter::class)
    var needActive: Boolean,
)
