/*
 * Gson model of agreement texts: agreement and privacy are declared non-null and the other four
 * fields are nullable.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

data class Agreement(
    @SerializedName("agreement")
    val agreement: String,
    @SerializedName("privacy")
    val privacy: String,
    @SerializedName("tsNotAgree")
    val thirdAgreement: String?,
    @SerializedName("unRegAgree")
    val unRegAgreement: String?,
    @SerializedName("prototalSBCM")
    val prototalSBCM: String?,
    @SerializedName("prototalFDML")
    val prototalFDML: String?,
)
