package com.torrelia.login

import android.content.Context

class ChannelIdProvider : ChannelIdSource {

    override fun getChannelId(context: Context): Int {
        // The channel id is whatever ScreenUtils.getContentHeight returns for this context.
        return ScreenUtils.getContentHeight(context)
    }
}
