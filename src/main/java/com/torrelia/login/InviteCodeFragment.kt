/*
 * Shows an invite-code entry screen and hands the typed code to the host activity through
 * TaskCallback. The callback is held weakly, so the fragment does not keep the activity alive.
 * Input is filtered and capped at 50 characters. Typing toggles the clear button and enables
 * submit from 4 characters on. The exit button and back press both report a skip. Activation
 * results arrive as NamedResult events and are shown as toasts.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

/**
 * 邀请码
 */
class InviteCodeFragment : SubscribingFragment() {

    /**
     * Set only when the host context implements TaskCallback; otherwise submit and skip reach no
     * one.
     */
    private var listener: WeakReference<TaskCallback>? = null
    private var codeInput: EditText? = null
    private var clearButton: ImageView? = null

    private fun initViews(view: View) {
        codeInput = view.findViewById(R.id.et_code)
        clearButton = view.findViewById(R.id.iv_clear)
        val submit = view.findViewById<TextView>(R.id.tv_submit)

        view.findViewById<View?>(R.id.ib_exit)?.setOnClickListener { v -> onExit(v) }
        submit?.setOnClickListener { v -> onSubmit(v) }

        // CodeInputFilter runs before the 50-character length cap.
        codeInput?.filters = arrayOf(CodeInputFilter.create(), InputFilter.LengthFilter(50))
        clearButton?.setOnClickListener { v -> onClear(v) }

        codeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString()
                // The clear button is visible for any non-empty text, even one character.
                clearButton?.visibility = if ("" != text) View.VISIBLE else View.GONE
                // Submit needs at least 4 characters: "abc" leaves it disabled, "abcd" enables it.
                submit?.isEnabled = (s?.length ?: 0) >= 4
            }
        })
    }

    private fun onExit(v: View) {
        // Exiting reports onInviteSkipped to the callback through handleBackPressed().
        handleBackPressed()
    }

    private fun onSubmit(v: View) {
        val code = codeInput?.text.toString()
        if (TextUtils.isEmpty(code)) return

        listener?.get()?.onInviteCodeSubmitted(code)
    }

    private fun onClear(v: View) {
        codeInput?.setText("")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TaskCallback) {
            listener = WeakReference(context)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.hw_fragment_invite_code, container, false)
        initViews(view)
        return view
    }

    override fun handleBackPressed(): Boolean {
        listener?.get()?.onInviteSkipped()
        // Returning true reports the back press as consumed after notifying the skip.
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NamedResult?) {
        // Only events named action.active_invite_code are handled; on failure, event.data is shown
        // as the toast text.
        if (event != null && "action.active_invite_code" == event.name) {
            if (event.result) {
                ToastUtil.showToast(requireActivity(), R.string.gs_common_msg_success)
            } else {
                ToastUtil.showToast(requireActivity(), event.data)
            }
        }
    }
}
