/*
 * Hosts a bind check. start() launches it with a platform type code in the "type" extra. onCreate
 * shows loading, then starts Google sign-in for "8" or Facebook login for "6", routing both to one
 * shared BindCheckCallback. Any other code finishes at once without notifying a listener. Sign-in
 * results come back through onActivityResult.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.FacebookLoginHelper
import com.torrelia.login.GoogleSignInManager

class CheckThirdLoginBindActivity : BaseActivity() {

    private val loginHelper = FacebookLoginHelper()


    /**
     * Built lazily on first use, so only the sign-in paths create it; it holds this activity so it
     * can close the activity itself.
     */
    private val bindCallback: BindCheckCallback by lazy { BindCheckCallback(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        when (intent.getStringExtra("type")) {
            "8" -> GoogleSignInManager.signIn(this, bindCallback)
            "6" -> {
                loginHelper.setCallback(bindCallback)
                loginHelper.login(this)
            }
            else -> finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoading()
        // Every result is forwarded to both helpers regardless of requestCode; the helpers receive
        // it unfiltered.
        loginHelper.onActivityResult(requestCode, resultCode, data)
        GoogleSignInManager.onActivityResult(this, requestCode, resultCode, data)
    }

    companion object {
        fun start(activity: Activity, type: String) {
            val intent = Intent(activity, CheckThirdLoginBindActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }
}
