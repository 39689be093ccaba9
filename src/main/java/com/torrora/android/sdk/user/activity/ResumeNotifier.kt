package com.torrora.android.sdk.user.activity

import com.torrelia.login.NamedResult
import org.greenrobot.eventbus.EventBus

/** The user center came to the front again (e.g. back from a bind screen): its rows are refreshed. */
internal object ResumeNotifier {
    fun notifyResumed() {
        EventBus.getDefault().post(NamedResult("action.userinfo_update"))
    }
}
