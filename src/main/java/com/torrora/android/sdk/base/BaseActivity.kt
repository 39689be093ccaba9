/*
 * Base FragmentActivity that sets the activity's base context to the one returned by
 * LanguageUtil.wrapContext, calls ActivityHelper on creation, and stays registered with the
 * default EventBus until onDestroy. A ResultData event named action.logout finishes any subclass
 * that is still alive. Calls that show or dismiss the loading dialog are posted to the UI thread
 * and go through companion helpers, which log failures instead of throwing. The finishWith helpers
 * set a result code, optionally with an Intent, and then finish.
 */
package com.torrora.android.sdk.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrelia.sdkui.ActivityHelper
import com.sdk.support.BackPressHelper
import com.torrora.android.sdk.account.LanguageUtil
import com.torrelia.login.WaitingDialog
import com.torrora.android.sdk.account.ResultData
import com.torrora.android.sdk.account.ToastUtils

abstract class BaseActivity: FragmentActivity() {
    private val TAG = "GSBaseAct"
    /**
     * Custom result code. -100 does not clash with RESULT_OK (-1), RESULT_CANCELED (0) or
     * RESULT_FIRST_USER (1), so callers can tell a failure apart from a cancel.
     */
    val RESULT_FAILED = -100

    protected open fun showLongToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    protected open fun showToast(msg: String?) {
        ToastUtils.showToast(this, msg)
    }

    override fun onBackPressed() {
        // When the helper reports that it consumed the back press, the default back behaviour is
        // skipped.
        if(BackPressHelper.handleBackPressed(this)){
            return
        }
        super.onBackPressed()
    }

    protected open fun showToast(resId: Int) {
        showToast(getString(resId))
    }

    override fun attachBaseContext(newBase: Context) {
        // The wrapped context becomes the activity's base, so getString and layout inflation in
        // every subclass resolve through it.
        super.attachBaseContext(LanguageUtil.wrapContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper().handleActivity(this, null)
        // EventBus requires at least one @Subscribe method on the registered object, and
        // onMessageEvent below provides it for every subclass. This registration pairs with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    fun showLoading() {
        showLoading("")
    }

    fun showLoading(msg: String?) {
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise, so presenter callbacks on worker threads can call this.
        runOnUiThread {
            showLoadingOnUi(this, msg)
        }
    }

    fun dismissLoading() {
        runOnUiThread {
            dismissLoadingOnUi(this@BaseActivity)
        }
    }

    fun dismissLoadingDelayed() {
        dismissLoading()
    }

    companion object {
        private fun showLoadingOnUi(activity: BaseActivity, msg: String?) {
            try {
                WaitingDialog.showWaiting(activity, msg)
            }catch (e : Throwable){
                Log.e(activity.TAG, "showLoading "+e.message)
            }
        }

        private fun dismissLoadingOnUi(activity: BaseActivity) {
            try {
                WaitingDialog.dismissWaiting(activity)
            }catch (e : Throwable){
                Log.e(activity.TAG, "dismissLoading "+e.message)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded so that onDestroy calls unregister only for an instance that EventBus still
        // holds.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread, so finish() runs there. Subclasses that override this must
     * keep the logout check or call super.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: ResultData) {
        if(event.name == "action.logout") {
            finish()
        }
    }

    open fun finishWithCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    open fun finishWithFail() {
        setResult(RESULT_FAILED)
        finish()
    }

    open fun finishWithFail(error: String?) {
        // The message is sent under the extra key "error". A null error still produces a non-null
        // Intent that carries that key.
        var data = Intent()
        data.putExtra("error", error)
        setResult(RESULT_FAILED, data)
        finish()
    }

    open fun finishWithOK() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    open fun finishWithOK(data: Intent?) {
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
