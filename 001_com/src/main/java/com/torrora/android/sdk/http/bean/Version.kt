/*
 * Holds an app-version record read from JSON; keys versionNo, versionUrl and isMust land in
 * versionCode, downloadUrl and isForceUpdate, with numbers and flags parsed by custom adapters.
 */
package com.torrora.android.sdk.http.bean

import com.thirdparty.json.JsonAdapter
import com.thirdparty.json.SerializedName

internal data class Version(
        @SerializedName("versionName")
        val versionName: String?,

        @SerializedName("versionNo")
        @JsonAdapter(LongTypeAdapter::class)
        val versionCode: Long,

        @SerializedName("versionUrl")
        val downloadUrl: String?,

        @SerializedName("updateTime")
        @JsonAdapter(LongTypeAdapter::class)
        val updateTime: Long?,

        @SerializedName("isMust")
        @JsonAdapter(BooleanTypeAdapter::class)
        val isForceUpdate: Boolean,

        @SerializedName("updateTips")
        val updateTips: String?
) {
    /**
     * No-argument form fills empty strings, zero and false.
     */
    constructor() : this("", 0L, "", 0L, false, "")
}
