/*
 * Holds a server id and title, plus one mutable flag.
 */
package com.torrora.android.sdk.http.bean

data class ServerInfo (
        val id: String?,
        val title: String?,
        var boolean: Boolean)
