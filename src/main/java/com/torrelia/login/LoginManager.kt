package com.torrelia.login

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity

/** The login screen's handler: which first page it shows, the host's lifecycle and binds. */
interface LoginManager {
    fun onCreateHandler(activity: BaseActivity)
    fun onActivityResultHandler(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?)
    fun onActivityDestroy(activity: Activity)
    fun createPresenter(): BaseWaitingFragment
    fun createDefaultPresenter(): BaseWaitingFragment
    fun onParamsReceived(params: Map<String, Any?>)

    /** Binds (or, when already bound, unbinds) the third-party account of [openType]. */
    fun onBindAccount(activity: Activity, isBound: Boolean, openType: String) {
        ILoginManager.LoginManagerHelper.startBindHelp(object : ILoginManager {}, activity, isBound, openType)
    }
}
