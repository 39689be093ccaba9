/*
 * Holds a single isOpen flag read from JSON through a custom Boolean adapter.
 */
package com.torrora.android.sdk.http.bean

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class regInvite internal constructor(
        @SerializedName("isOpen")
        @JsonAdapter(BooleanTypeAdapter::class)
        val isOpen : Boolean
)
