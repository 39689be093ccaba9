package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter as DY8
import com.google.gson.annotations.SerializedName as QM4

/**
 * nickName, currency and amountBalance are non-null with no defaults; the balance is kept as a
 * string, not a number.
 */
data class UserCenterData(
    @QM4("nickName")
    val nickName: String,
    @QM4("isBindPhone")
    @DY8(BooleanTypeAdapter::class)
    val isBindPhone: Boolean,
    @QM4("phone")
    val phoneNum: String?,
    @QM4("regIp")
    val regIp: String?,
    @QM4("useWallet")
    @DY8(BooleanTypeAdapter::class)
    val showWallet: Boolean,//是否显示钱包
    @QM4("currency")
    val currency: String,//币种
    @QM4("amount")
    val amountBalance: String,//钱包余额
)
