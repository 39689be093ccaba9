/*
 * Gives fragments a presenter tied to their lifecycle: the subclass's createPresenter result is
 * stored when the view is created, and it is torn down after the fragment's own onDestroy.
 */
package com.torrora.android.sdk.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseMvpFragment<V, P : BasePresenter<*>> : AuthBaseFragment() {

    protected lateinit var mPresenter: P

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Assigned before the superclass builds the view, so mPresenter is ready for any setup
        // that runs during view creation.
        mPresenter = createPresenter()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    protected abstract fun createPresenter(): P

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }
}
