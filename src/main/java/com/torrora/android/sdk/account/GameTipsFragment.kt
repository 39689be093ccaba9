/*
 * Shows a guest tips screen whose continue and register buttons forward taps to a GameTipsListener
 * supplied through setListener. The companion delegates to one shared GameTipsHelper: shouldShow
 * reads the guestTipsShow flag from the information preferences, and newInstance builds a bare
 * fragment. Callers check shouldShow, create the fragment, then attach a listener.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrora.android.sdk.R

class GameTipsFragment : BaseFragment() {
    private var continueButton: TextView? = null
    @JvmField
    var cancelable: Boolean = false
    private var registerButton: TextView? = null
    private var title: String = ""
    /**
     * Read at tap time, so a listener set after onCreateView still gets clicks; while it is null,
     * taps do nothing.
     */
    private var listener: GameTipsListener? = null

    companion object {
        private val helper = GameTipsHelper()

        @JvmStatic
        fun shouldShow(activity: Activity): Boolean {
            return helper.isGuestTipShown(activity)
        }

        @JvmStatic
        fun newInstance(): GameTipsFragment {
            return helper.newInstance()
        }
    }

    interface GameTipsListener {
        fun onContinue()
        fun onRegister()
    }

    class GameTipsHelper() {
        fun isGuestTipShown(activity: Activity): Boolean {
            val prefs = activity.getSharedPreferences("information", Context.MODE_PRIVATE)
            // A missing key yields true, so shouldShow stays true until some code stores false
            // under guestTipsShow.
            return prefs.getBoolean("guestTipsShow", true)
        }

        fun newInstance(): GameTipsFragment {
            return GameTipsFragment()
        }
    }

    override fun canDismiss(): Boolean {
        return false
    }

    private fun bindViews(view: View) {
        continueButton = view.findViewById(R.id.tv_continue)
        registerButton = view.findViewById(R.id.tv_register)
        // Because of ?., a layout lacking either id leaves that button without a handler rather
        // than throwing.
        continueButton?.setOnClickListener { onContinueClick() }
        registerButton?.setOnClickListener { onRegisterClick() }
    }

    private fun onContinueClick() {
        if (listener != null) {
            listener!!.onContinue()
        }
    }

    private fun onRegisterClick() {
        if (listener != null) {
            listener!!.onRegister()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the fragment manager, not the inflater, adds the view to
        // container.
        val view = inflater.inflate(R.layout.hw_fragment_gametips, container, false)!!
        bindViews(view)
        return view
    }

    override fun onStop() {
        super.onStop()
    }

    fun setListener(listener: GameTipsListener?) {
        this.listener = listener
    }
}
