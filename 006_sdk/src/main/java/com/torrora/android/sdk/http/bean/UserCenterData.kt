/*
 * Holds user-center data parsed from JSON, with the two flags read through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

/**
 * The keys phone, useWallet and amount fill phoneNum, showWallet and amountBalance; phone and
 * regIp may be null.
 */
data class UserCenterData(
        @SerializedName("nickName")val nickName: String,
        @SerializedName("isBindPhone")@JsonAdapter(BooleanTypeAdapter::class) val isBindPhone:Boolean,
        @SerializedName("phone")val phoneNum: String?,
        @SerializedName("regIp")val regIp: String?,
        @SerializedName("useWallet")@JsonAdapter(BooleanTypeAdapter::class)val showWallet:Boolean,
        @SerializedName("currency")val currency: String,
        @SerializedName("amount")val amountBalance: String
)
