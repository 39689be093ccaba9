package com.torrelia.login

import android.content.Context

/** Finds a resource of the host app by type and name (names given in its manifest meta-data). */
object ResourceIdResolver {
    /** The resource id, or 0 when the name is empty or no such resource exists. */
    @JvmStatic
    fun getResourceId(context: Context, type: String, name: String?): Int {
        if (name.isNullOrEmpty()) return 0
        return context.resources.getIdentifier(name, type, context.packageName)
    }
}
