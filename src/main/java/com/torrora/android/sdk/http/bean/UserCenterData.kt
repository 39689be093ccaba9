/*
 * Carries the user-center profile and wallet fields parsed from JSON by Gson, with both flags read
 * through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Several properties differ from their JSON keys, so the server's amount lands in amountBalance,
 * useWallet in showWallet, and phone in phoneNum.
 */
data class UserCenterData(
    @SerializedName("nickName")
    val nickName: String,
    @SerializedName("isBindPhone")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isBindPhone: Boolean,
    @SerializedName("phone")
    val phoneNum: String?,
    @SerializedName("regIp")
    val regIp: String?,
    @SerializedName("useWallet")
    @JsonAdapter(BooleanTypeAdapter::class)
    val showWallet: Boolean,//是否显示钱包
    @SerializedName("currency")
    val currency: String,//币种
    @SerializedName("amount")
    val amountBalance: String,//钱包余额
)
