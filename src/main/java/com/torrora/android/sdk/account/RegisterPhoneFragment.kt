/*
 * Hosts a phone registration form that asks the host activity, through AccountCallback, to send a
 * verification code or to register with phone, code and password. The form is built only in
 * onCreateView, after the layout is inflated. The outcome of a code request arrives as a
 * ResultData event that starts or stops the form's countdown.
 */
package com.torrora.android.sdk.account

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

class RegisterPhoneFragment : BaseFragment() {

    companion object

    private lateinit var parentView: View
    /**
     * Set only when the attached context implements AccountCallback, and held weakly; otherwise
     * every listener call in this fragment does nothing.
     */
    private var listener: WeakReference<AccountCallback>? = null
    private var formView: PhoneLoginForm? = null

    private var pendingStart = true

    private fun sendVerifyCode(v: View) {
        val phone = formView?.getPhoneNumber()
        if ("" == phone) {
            Log.d("GSRegForPhoneFrag", "email is empty")
            return
        }
        listener?.get()?.sendCode(phone!!, 1)
    }

    private fun setupForm() {
        formView = PhoneLoginForm(activity, parentView).apply {
            setSendCodeListener(DebouncedClickListener {
                sendVerifyCode(it)
            })

            setSubmitListener(DebouncedClickListener {
                onSubmitClicked(this, it)
            })
        }

        parentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener { v: View -> onExitClicked(v) }
    }

    fun setPendingStart(pendingStart: Boolean) {
        this.pendingStart = pendingStart
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AccountCallback) {
            listener = WeakReference(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // parentView must be assigned before setupForm, which looks up views inside it.
        parentView = inflater.inflate(R.layout.hw_fragment_register_by_phone, container, false)
        setupForm()
        return parentView
    }

    override fun onStart() {
        super.onStart()
        // Inputs are cleared only on the first onStart while the flag is set. Later restarts keep
        // what the user typed unless setPendingStart(true) is called again.
        if (pendingStart) {
            formView?.clearInputs()
            pendingStart = false
        }
    }

    /**
     * Each field is checked in turn, and any empty one aborts silently with no message; the
     * callback receives the password before the code, not in the order read.
     */
    private fun onSubmitClicked(form: PhoneLoginForm, view: View) {
        val phone = formView?.getPhoneNumber()
        if (TextUtils.isEmpty(phone)) {
            return
        }

        val verCode = formView?.getVerificationCode()
        if (TextUtils.isEmpty(verCode)) {
            return
        }

        val pwd = formView?.getPassword()
        if (TextUtils.isEmpty(pwd)) {
            return
        }

        // The raw phone and country code text is saved to the shared session first, so it is in
        // place before registerByPhone runs.
        AccountSession.getInstance().registerInfo.phone = form.getPhoneInput()?.text.toString()
        AccountSession.getInstance().registerInfo.countryCode = form.getCountryCodeView()?.text.toString()
        listener?.get()?.registerByPhone(phone!!, pwd!!, verCode!!)
    }

    private fun onExitClicked(view: View) {
        this.listener?.get()?.onCancel()
    }

    /**
     * Main thread delivery lets this handler touch views. Only the two send_code names are acted
     * on, and a failure shows event.data as a toast before stopping the countdown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventForSenCode(event: ResultData) {
        if (event.name?.equals("send_code.success") == true) {
            formView?.startCountdown()
        } else if (event.name?.equals("send_code.failed") == true) {
            ToastUtils.showToast(activity, event.data)
            formView?.stopCountdown()
        }
    }
}
