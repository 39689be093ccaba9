/*
 * Holds last login state and past account names; every field has a default, giving a no-argument
 * constructor, and the account list is saved as nested JSON text.
 */
package com.torrora.android.sdk.innerbean

import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LastLoginInfo(
        @SerializedName("AuthLogin")
        var authLogin : Boolean = false,
        @SerializedName("LastOpenType")
        var lastOpenType : String = "",
        @SerializedName("LastLoginToken")
        var lastAuthToken : String = "",
        @SerializedName("LastUserName")
        var lastUserName : String = "",
        @SerializedName("HistoryAccount")
        @JsonAdapter(HistoryAccountTypeAdapter::class)
        var historyAccount : ArrayList<String> = ArrayList()
){
    /**
     * Yields the JSON form rather than the data-class text.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
