package com.torrora.android.sdk.http.bean

import com.qg.gson.annotations.SerializedName

/**
 * 打包工具数据
 */
data class evtTool(
    @SerializedName("af") val afConfig: AFConfig?,
    @SerializedName("aihelp") val aihelpConfig: AIHelpConfig?,
    @SerializedName("adjust") val adjustConfig: AdjustConfig?
)
