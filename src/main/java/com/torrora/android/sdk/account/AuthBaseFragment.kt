/*
 * Provides a template for fragments: onCreateView inflates the layout from getLayoutId and passes
 * it to initViews, then onViewCreated calls initData, so subclasses have their views bound before
 * any data loading starts. The loading helpers show and hide a waiting dialog on the UI thread.
 */
package com.torrora.android.sdk.account

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrelia.login.WaitingDialog

abstract class AuthBaseFragment : BaseFragment(),LoadingCapable {
    abstract fun getLayoutId(): Int
    abstract fun initViews(view: View)
    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        initViews(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
    }
    fun showLoading(msg: String? = null) {
        // Returns early when a waiting dialog is already showing, so a second call made while one
        // is visible does nothing; this check runs on the caller's thread.
        if (WaitingDialog.isWaitingShowing(requireActivity())) {
            return
        }
        requireActivity().runOnUiThread {
            try {
                WaitingDialog.showWaiting(requireActivity(), msg)
            }catch ( e: Throwable  ) {
                Log.e("BaseFragmentV2", "showLoading " + e.message)
            }
        }
    }

    fun dismissLoading() {
        requireActivity().runOnUiThread {
            try {
                WaitingDialog.dismissWaiting(requireActivity())
            }catch ( e: Throwable  ) {
                Log.e("BaseFragmentV2", "dismissLoading " + e.message)
            }
        }
    }
}
