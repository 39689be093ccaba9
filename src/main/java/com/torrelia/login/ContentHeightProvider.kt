/*
 * Implements ContentHeightSource by delegating to ScreenUtils.getContentHeight.
 */
package com.torrelia.login

import android.content.Context

class ContentHeightProvider : ContentHeightSource {

    override fun getContentHeight(context: Context): Int {
        return ScreenUtils.getContentHeight(context)
    }
}
