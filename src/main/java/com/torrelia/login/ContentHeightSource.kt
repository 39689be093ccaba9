package com.torrelia.login

import android.content.Context

/** Gives the content height in pixels for a context (implemented by ContentHeightProvider). */
interface ContentHeightSource {
    fun getContentHeight(context: Context): Int
}
