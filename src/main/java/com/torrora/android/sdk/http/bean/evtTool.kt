/*
 * Groups three optional service configs read from JSON keys af, aihelp and adjust; each may be
 * null.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.SerializedName

data class evtTool(
        @SerializedName("af")
        val afConfig: AFConfig?,
        @SerializedName("aihelp")
        val aihelpConfig: AIHelpConfig?,
        @SerializedName("adjust")
        val adjustConfig: AdjustConfig?
)
