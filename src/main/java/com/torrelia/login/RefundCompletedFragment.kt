/*
 * Shows the refund-completed page, whose single button ends the flow by reporting a successful
 * login to the game and closing the hosting activity.
 */
package com.torrelia.login

import android.util.Log
import android.view.View
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.model.QGUserHolder

/**
 * 退款处理完成页面
 * 下方有个按钮，点击进入游戏。
 */
class RefundCompletedFragment : BaseLoadingFragment() {

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.gs_refund_fragment_process_completed
    }

    override fun initView(view: View) {
        Log.d("GSRefundListFrag", "initView")
        view.findViewById<View>(R.id.btn_start_game)?.setOnClickListener { onStartGameClick(it) }
    }

    override fun initData() {

    }

    private fun onStartGameClick(view: View) {
        // A fresh holder carries only the LOGIN_SUCCESS state, and the game is notified before
        // finish() closes the activity.
        QGUserHolder().apply {
            stateCode = QGUserHolder.LOGIN_SUCCESS
            GameSdk.getInstance().loginFinishNotifyGame(this)
        }
        requireActivity().finish()
    }
}
