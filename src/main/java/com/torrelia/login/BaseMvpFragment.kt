package com.torrelia.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * MVP mode Fragment base class
 * The presenter is created in onCreateView and released in onDestroy,
 * so that it does not call back into the UI after the fragment is destroyed.
 */
abstract class BaseMvpFragment<V, P : ValueHolder<V>> : BaseLoadingFragment() {

    protected lateinit var mPresenter: P

    protected abstract fun createPresenter(): P

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created before super.onCreateView, so mPresenter is already set while the base class
        // builds the view.
        if (this::mPresenter.isInitialized) mPresenter.clear()
        mPresenter = this.createPresenter()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy; this relies on onCreateView having set mPresenter.
        mPresenter.clear()
    }
}
