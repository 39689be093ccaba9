/*
 * Provides a handler taking an activity and optional extra that does nothing.
 */
package com.torrelia.sdkui

class ActivityHelper {

    companion object

    fun handleActivity(activity: Any, extra: Any?) {
        // 空实现
    }

}
