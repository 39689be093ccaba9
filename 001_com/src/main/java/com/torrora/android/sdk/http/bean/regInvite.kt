package com.torrora.android.sdk.http.bean

import com.thirdparty.json.JsonAdapter
import com.thirdparty.json.SerializedName

/**
 * The constructor is internal, so code outside this module can read isOpen but cannot create
 * instances.
 */
data class regInvite internal constructor(
        @SerializedName("isOpen")
        @JsonAdapter(BooleanTypeAdapter::class)
        val isOpen : Boolean
)
