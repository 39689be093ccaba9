/*
 * Abstract fragment that inflates the subclass's layout, passes the new view to initView before
 * returning it, and calls initData only after the view is created, so views are bound before data
 * loading starts. It also shows and hides a waiting dialog on the activity's UI thread. A show is
 * skipped when one is already up, and dialog errors are logged instead of thrown.
 */
package com.torrelia.login

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseLoadingFragment : SubscribingFragment() {

    abstract fun getLayoutId(): Int
    abstract fun initView(view: View)
    abstract fun initData()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }

    fun showLoading(message: String? = null) {
        // requireActivity throws when the fragment is detached, so both loading methods need an
        // attached fragment.
        if (WaitingDialog.isWaitingShowing(requireActivity())) {
            return
        }
        requireActivity().runOnUiThread {
            try {
                WaitingDialog.showWaiting(requireActivity(), message)
            } catch (error: Throwable) {
                Log.e("BaseFragmentV2", "showLoading ${error.message}")
            }
        }
    }

    fun dismissLoading() {
        requireActivity().runOnUiThread {
            try {
                WaitingDialog.dismissWaiting(requireActivity())
            } catch (error: Throwable) {
                Log.e("BaseFragmentV2", "dismissLoading ${error.message}")
            }
        }
    }
}
