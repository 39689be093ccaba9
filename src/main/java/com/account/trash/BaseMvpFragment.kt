/*
 * Base for this package's pages that pair a layout with a presenter. onCreateView creates the
 * presenter once, inflates getLayoutId and hands the view to initView; onViewCreated then calls
 * onLoadStart. onDestroy releases the presenter through whichever of ValueHolder or BasePresenter
 * it implements.
 */
package com.account.trash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrelia.login.ValueHolder
import com.torrelia.login.WaitingDialog

/** A page of this package with a presenter: built with the view, released on destroy; onLoadStart once the view exists. */
abstract class BaseMvpFragment<V, P : Any> : BaseFragment() {
    protected lateinit var presenter: P

    protected abstract fun createPresenter(): P
    abstract fun getLayoutId(): Int
    abstract fun initView(view: View)
    open fun onLoadStart() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A recreated view keeps the existing presenter instead of building a new one.
        if (!::presenter.isInitialized) presenter = createPresenter()
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onLoadStart()
    }

    fun showLoading() = WaitingDialog.showWaiting(requireActivity(), null)

    fun hideLoading() = WaitingDialog.dismissWaiting(requireActivity())

    override fun onDestroy() {
        super.onDestroy()
        // If no view was ever created, there is no presenter to release.
        if (!::presenter.isInitialized) return
        (presenter as? ValueHolder<*>)?.clear()
        (presenter as? BasePresenter<*>)?.onDestroy()
    }
}
