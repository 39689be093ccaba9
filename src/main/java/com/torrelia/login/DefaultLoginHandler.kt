/*
 * Login manager whose lifecycle and parameter hooks do nothing. Its work is choosing the login
 * fragment: LoginFragment when SdkConfig's newLoginUi is set and LoginFragment3 otherwise, while
 * the default presenter is always LoginFragment3.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity

object DefaultLoginHandler : LoginManager {

    override fun onCreateHandler(activity: BaseActivity) {}

    override fun onActivityResultHandler(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onActivityDestroy(activity: Activity) {}

    override fun createPresenter(): BaseWaitingFragment {
        return if (SdkConfig.instance.newLoginUi) LoginFragment() else LoginFragment3()
    }

    override fun createDefaultPresenter(): BaseWaitingFragment {
        return LoginFragment3()
    }

    override fun onParamsReceived(params: Map<String, Any?>) {}
}
