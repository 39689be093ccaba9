/*
 * Each subclass screen gets a presenter tied to the activity lifecycle. On destroy, the presenter
 * is released by type: as a BasePresenter, a ValueHolder, both, or neither.
 */
package com.torrora.android.sdk.mvp

import android.os.Bundle
import com.torrelia.login.ValueHolder
import com.torrora.android.sdk.account.BasePresenter
import com.torrora.android.sdk.base.BaseActivity

/** An SDK screen with a presenter, created before onCreate and released on destroy. */
abstract class MvpBaseActivity<P : Any> : BaseActivity() {
    protected lateinit var presenter: P

    protected abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is assigned before super.onCreate, so anything run during the superclass
        // setup can already read it without a lateinit error.
        presenter = createPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        (presenter as? BasePresenter<*>)?.onDestroy()
        (presenter as? ValueHolder<*>)?.clear()
    }
}
