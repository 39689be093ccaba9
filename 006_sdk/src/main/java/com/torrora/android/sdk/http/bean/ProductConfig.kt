/*
 * Holds product-level switches and settings read from JSON, with each property bound to a key
 * through SerializedName. It includes the nested regInvite, evtTool and TrashUserConf objects.
 * Most booleans are read through BooleanTypeAdapter. The exceptions are useServiceCenter, which
 * uses BooleanType2Adapter, and isShowFloat, which uses BooleanType0Adapter.
 */
package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.JsonAdapter
import com.qg.gson.annotations.SerializedName

/**
 * The JSON key matches the property name everywhere except single_play, which fills isSingleGame.
 * Renaming a property therefore must leave its SerializedName value unchanged. The only nullable
 * properties are regInvite, serviceInfo, onGoToPUrlData, evtTool and trashUserConf.
 */
data class ProductConfig(
    @SerializedName("useServiceCenter")
    @JsonAdapter(BooleanType2Adapter::class)
    val useServiceCenter: Boolean,

    @SerializedName("isShowFloat")
    @JsonAdapter(BooleanType0Adapter::class)
    val isShowFloat: Boolean,

    @SerializedName("regInvite")
    val regInvite: regInvite?,

    @SerializedName("noticeNode")
    val noticeNode: Int,

    @SerializedName("serviceInfo")
    val serviceInfo: String?,

    @SerializedName("showShare")
    @JsonAdapter(BooleanTypeAdapter::class)
    val showShare: Boolean,

    @SerializedName("logEvtReport")
    @JsonAdapter(BooleanTypeAdapter::class)
    val logEvtReport: Boolean,

    @SerializedName("noFirebaseLog")
    @JsonAdapter(BooleanTypeAdapter::class)
    val noFirebaseLog: Boolean,

    @SerializedName("single_play")
    @JsonAdapter(BooleanTypeAdapter::class)
    val isSingleGame: Boolean,

    @SerializedName("initCZurl")
    @JsonAdapter(BooleanTypeAdapter::class)
    val initCZurl: Boolean,

    @SerializedName("adZhifuSwt")
    @JsonAdapter(BooleanTypeAdapter::class)
    val adZhifuSwt: Boolean,

    @SerializedName("regMailVerify")
    @JsonAdapter(BooleanTypeAdapter::class)
    val regMailVerify: Boolean,

    @SerializedName("pycenttype")
    @JsonAdapter(BooleanTypeAdapter::class)
    val pycenttype: Boolean,

    @SerializedName("guestShowBind")
    @JsonAdapter(BooleanTypeAdapter::class)
    val guestShowBind: Boolean,

    @SerializedName("onGoToPUrl")
    @JsonAdapter(BooleanTypeAdapter::class)
    val onGoToPUrl: Boolean,

    @SerializedName("onGoToPUrlData")
    val onGoToPUrlData: String?,


    @SerializedName("evtTool")
    val evtTool: evtTool?,


    @SerializedName("czPtb")
    @JsonAdapter(BooleanTypeAdapter::class)
    val czPtb: Boolean,

    @SerializedName("comoBanner")
    @JsonAdapter(BooleanTypeAdapter::class)
    val comoBanner: Boolean,

    @SerializedName("closeBdMailVerify")
    @JsonAdapter(BooleanTypeAdapter::class)
    val closeBdMailVerify: Boolean,

    @SerializedName("trashUserConf")
    val trashUserConf: TrashUserConf?,

    @SerializedName("trashTime")
    val trashTime : Int
) {
    // The no-argument constructor sets every boolean to false and noticeNode and trashTime to 0.
    // It gives serviceInfo and onGoToPUrlData empty strings, regInvite(false), a default
    // TrashUserConf, and null for evtTool. Arguments are positional, so a new property needs its
    // default inserted at the matching position.
    constructor() : this(
        false,
        false,
        regInvite(false),
        0,
        "",
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        "",
        null,
        false,
        false,
        false,
        TrashUserConf(),
        0
    )
}
