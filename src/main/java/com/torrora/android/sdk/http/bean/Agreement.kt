package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as QM4

/**
 * Only agreement and privacy are non-null; thirdAgreement maps to "tsNotAgree", unRegAgreement to
 * "unRegAgree".
 */
data class Agreement(
    @QM4("agreement")
    val agreement: String,
    @QM4("privacy")
    val privacy: String,
    @QM4("tsNotAgree")
    val thirdAgreement: String?,
    @QM4("unRegAgree")
    val unRegAgreement: String?,
    @QM4("prototalSBCM")
    val prototalSBCM: String?,
    @QM4("prototalFDML")
    val prototalFDML: String?,
)
