/*
 * Supplies the SDK's login handler as a singleton whose lifecycle and event hooks do nothing. Its
 * only work is creating the account screen as EmailLoginFragment and the login screen as
 * LoginFragment2.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Intent
import com.torrora.android.sdk.base.BaseActivity

object LoginProvider : LoginHandler {

    override fun onInit(activity: BaseActivity) {
    }

    override fun onSdkResume(activity: Activity) {
    }

    override fun onSdkActivityResult(activity: BaseActivity, requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onSdkEvent(map: Map<*, *>) {
    }

    override fun createAccountFragment(): PresenterHolder {
        return EmailLoginFragment()
    }

    override fun createLoginFragment(): PresenterHolder {
        return LoginFragment2()
    }
}
