/*
 * Gson fills Version from a version-check JSON object, reading versionNo and updateTime through
 * LongTypeAdapter and isMust through BooleanTypeAdapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Version(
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
    @JsonAdapter(value = BooleanTypeAdapter::class)
    val isForceUpdate: Boolean,
    // 更新提示语
    @SerializedName("updateTips")
    val updateTips: String?
) {
    /**
     * Fills every field with an empty string, zero or false, so the default instance has
     * versionCode 0 and asks for no forced update.
     */
    constructor() : this("", 0, "", 0, false, "")
}
