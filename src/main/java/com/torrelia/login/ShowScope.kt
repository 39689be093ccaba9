package com.torrelia.login

/** Where a float may show: CURRENT_ACTIVITY, inside the activity that created it (no overlay permission). */
enum class ShowScope {
    CURRENT_ACTIVITY
}
