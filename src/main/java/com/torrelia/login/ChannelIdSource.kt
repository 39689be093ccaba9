package com.torrelia.login

import android.content.Context

/** Gives a channel id for a context (implemented by ChannelIdProvider). */
interface ChannelIdSource {
    fun getChannelId(context: Context): Int
}
