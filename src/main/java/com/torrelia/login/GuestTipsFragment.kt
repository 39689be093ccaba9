/*
 * Shows a guest-login tips screen whose continue, register and register-tomato clicks are
 * forwarded to an optional listener, with a checkbox to suppress the tips. The choice is stored in
 * SharedPreferences on every stop and read back by isTipsShown, which callers can check before
 * creating the fragment through newInstance.
 */
package com.torrelia.login

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.edit
import com.torrora.android.sdk.R

class GuestTipsFragment : SubscribingFragment() {

    interface GuestTipsListener {
        fun onContinue()
        fun onRegister()
        fun onRegisterTomato()
    }

    /**
     * Read only in bindViews during onCreateView, so it must be set before the view is created to
     * take effect.
     */
    @JvmField
    var hideIgnore: Boolean = false
    private var source: String = ""
    private var continueView: TextView? = null
    private var registerView: TextView? = null
    private var registerTomatoView: TextView? = null
    private var ignoreCheckBox: CheckBox? = null
    /**
     * Clicks made while no listener is set are ignored, since each call goes through a null-safe
     * call.
     */
    private var listener: GuestTipsListener? = null

    override fun handleBackPressed(): Boolean = false

    fun setListener(listener: GuestTipsListener?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.hw_fragment_gametips, container, false)
        bindViews(view)
        return view
    }

    override fun onPause() {
        super.onPause()
        // The view is hidden while paused and made visible again in onResume.
        view?.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        view?.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        // The stored flag is the inverse of the checkbox: ticked saves false, unticked or missing
        // saves true, and since this runs on every stop, unticking later brings the tips back.
        if (ignoreCheckBox?.isChecked == true) {
            saveTipsShown(requireContext(), false)
        } else {
            saveTipsShown(requireContext(), true)
        }
    }

    private fun bindViews(view: View) {
        continueView = view.findViewById(R.id.tv_continue)
        registerView = view.findViewById(R.id.tv_register)
        registerTomatoView = view.findViewById(R.id.tv_register_tomato)
        ignoreCheckBox = view.findViewById(R.id.cb_ignore)
        if (hideIgnore) {
            ignoreCheckBox?.visibility = View.INVISIBLE
        }

        continueView?.setOnClickListener {
            listener?.onContinue()
        }
        registerView?.setOnClickListener {
            listener?.onRegister()
        }
        registerTomatoView?.setOnClickListener {
            listener?.onRegisterTomato()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): GuestTipsFragment = GuestTipsFragment()

        @JvmStatic
        fun saveTipsShown(context: Context, shown: Boolean) {
            // The core-ktx edit block applies the change asynchronously by default.
            context.getSharedPreferences("information", Context.MODE_PRIVATE).edit {
                putBoolean("guestTipsShow", shown)
            }
        }

        @JvmStatic
        fun isTipsShown(activity: Activity): Boolean {
            // Defaults to true, so tips are shown until a stop with the box ticked has stored
            // false.
            return activity.getSharedPreferences("information", Context.MODE_PRIVATE).getBoolean("guestTipsShow", true)
        }
    }
}
