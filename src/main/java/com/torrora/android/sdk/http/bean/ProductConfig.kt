package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName as JsonField
import com.google.gson.annotations.JsonAdapter as SerializedAdapter

/**
 * Wire keys come from JsonField, not property names: isSingleGame reads "single_play". Properties
 * can be renamed, but the JsonField strings must stay. Boolean flags go through one of three
 * adapters. useServiceCenter and isShowFloat use different adapters from the rest, so moving a
 * flag to another adapter may map the same wire value differently. regInvite, serviceInfo,
 * onGoToPUrlData, evtTool and trashUserConf are nullable, so callers must handle null despite the
 * defaults.
 */
data class ProductConfig(
    @JsonField("useServiceCenter") @SerializedAdapter(BooleanType2Adapter::class) val useServiceCenter: Boolean = false,
    @JsonField("isShowFloat") @SerializedAdapter(BooleanType0Adapter::class) val isShowFloat: Boolean = false,
    @JsonField("regInvite") val regInvite: regInvite? = regInvite(false),
    @JsonField("noticeNode") val noticeNode: Int = 0,
    @JsonField("serviceInfo") val serviceInfo: String? = "",
    @JsonField("showShare") @SerializedAdapter(BooleanTypeAdapter::class) val showShare: Boolean = false,
    @JsonField("logEvtReport") @SerializedAdapter(BooleanTypeAdapter::class) val logEvtReport: Boolean = false,
    @JsonField("noFirebaseLog") @SerializedAdapter(BooleanTypeAdapter::class) val noFirebaseLog: Boolean = false,
    @JsonField("single_play") @SerializedAdapter(BooleanTypeAdapter::class) val isSingleGame: Boolean = false,
    @JsonField("initCZurl") @SerializedAdapter(BooleanTypeAdapter::class) val initCZurl: Boolean = false,
    @JsonField("adZhifuSwt") @SerializedAdapter(BooleanTypeAdapter::class) val adZhifuSwt: Boolean = false,
    @JsonField("regMailVerify") @SerializedAdapter(BooleanTypeAdapter::class) val regMailVerify: Boolean = false,
    @JsonField("pycenttype") @SerializedAdapter(BooleanTypeAdapter::class) val pycenttype: Boolean = false,
    @JsonField("guestShowBind") @SerializedAdapter(BooleanTypeAdapter::class) val guestShowBind: Boolean = false,
    @JsonField("onGoToPUrl") @SerializedAdapter(BooleanTypeAdapter::class) val onGoToPUrl: Boolean = false,
    @JsonField("onGoToPUrlData") val onGoToPUrlData: String? = "",
    @JsonField("evtTool") val evtTool: evtTool? = null,
    @JsonField("czPtb") @SerializedAdapter(BooleanTypeAdapter::class) val czPtb: Boolean = false,
    @JsonField("comoBanner") @SerializedAdapter(BooleanTypeAdapter::class) val comoBanner: Boolean = false,
    @JsonField("closeBdMailVerify") @SerializedAdapter(BooleanTypeAdapter::class) val closeBdMailVerify: Boolean = false,
    @JsonField("trashUserConf") val trashUserConf: TrashUserConf? = TrashUserConf(),
    @JsonField("trashTime") val trashTime: Int = 0

)
