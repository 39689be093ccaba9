/*
 * Two buttons drive this page. Exit clears game data and finishes the host activity, while start
 * pay asks the host RefundRePayActivity to show another page. The back press takes no action
 * beyond returning true.
 */
package com.torrelia.login

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrora.android.sdk.R
import com.torrora.android.sdk.refund.RefundRePayActivity

/**
 * 退款拒绝的提示页
 */
class RefundBanFragment : SubscribingFragment() {

    private fun initViews(view: View) {
        // Each lookup is null-safe, so a layout missing either button just leaves that button
        // without a handler.
        view.findViewById<View>(R.id.btn_exit)?.setOnClickListener { v -> onExit(v) }
        view.findViewById<View>(R.id.btn_start_pay)?.setOnClickListener { v -> onStartPay(v) }
    }

    private fun onExit(v: View) {
        // Game data is cleared before finishing, so leaving this page discards it.
        GameDataManager.clear()
        // Finishing the whole activity, not just this fragment, closes every page the host shows.
        requireActivity().finish()
    }

    private fun onStartPay(v: View) {
        // This cast throws unless the fragment is hosted by RefundRePayActivity.
        val activity = requireActivity() as RefundRePayActivity
        activity.showFragment(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("GSBanTipsFrag", "onCreateView")
        val view = inflater.inflate(R.layout.gs_refund_fragment_ban_tips, container, false)
        initViews(view)
        return view
    }

    override fun handleBackPressed(): Boolean {
        return true
    }

    companion object
}
