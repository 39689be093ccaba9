package com.torrora.android.sdk.account

class ActivityChecker {

    /**
     * Accepts any arguments, including a null activityRef, and ignores both.
     */
    fun checkActivity(activity: Any, activityRef: Any?) {
        // Intentionally a no-op.
    }
}
