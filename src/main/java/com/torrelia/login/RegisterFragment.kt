/*
 * Runs the email registration screen: it inflates the register layout, shows or hides the
 * verification code row, referral row, logo and title from GameDataManager and SdkConfig flags,
 * and keeps the agreement checkbox in step with AgreementPrefs. Send-code and register clicks are
 * validated here and then handed to the host activity, but only if it implements
 * PayResultListener. Send-code results come back as ActionEvent and start or stop the form's
 * countdown. onAttach must run before clicks can reach the host, and bindViews must run before
 * bindListeners.
 */
package com.torrelia.login

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import java.lang.ref.WeakReference

/**
 * Fragment for email registration with an agreement checkbox.
 *
 * Provides email/password inputs, email verification code sending,
 * referral code (if enabled), and user agreement acceptance.
 */
class RegisterFragment : SubscribingFragment() {
    companion object {
        /**
         * Creates a new instance of RegisterFragment.
         *
         * @return A new instance of RegisterFragment.
         */
        fun newInstance(): RegisterFragment {
            return RegisterFragment()
        }
    }

    private lateinit var parentView: View
    private var agreeCheckBox: CheckBox? = null
    private var form: LoginFormView? = null
    private var agreed: Boolean = false
    /**
     * Stays true until the first onStart clears the form inputs. Calling setFirstStart(true) makes
     * the next onStart clear them again.
     */
    private var firstStart: Boolean = true
    private var referralCodeLayout: LinearLayout? = null

    /**
     * Held weakly so the fragment does not keep the activity alive. It stays null when the host
     * does not implement PayResultListener, and then both send-code and register clicks do
     * nothing.
     */
    private var callback: WeakReference<PayResultListener>? = null
    private var referralCodeInput: EditText? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is PayResultListener) {
            callback = WeakReference(context)
        }
    }

    private fun bindViews() {
        agreeCheckBox = parentView.findViewById(R.id.cb_agree)
        referralCodeInput = parentView.findViewById(R.id.et_referral_code)
        referralCodeLayout = parentView.findViewById(R.id.ll_referral_code)
        val tvUserAgreement = parentView.findViewById<TextView>(R.id.tv_user_agreement)
        val llCode = parentView.findViewById<LinearLayout>(R.id.ll_code)

        // The same regMailVerify flag decides in onRegisterClick whether a code is required, so
        // the visible row and the validation agree.
        if (GameDataManager.initData.productConfig.regMailVerify) {
            llCode?.visibility = View.VISIBLE
        } else {
            llCode?.visibility = View.GONE
        }

        // The checked state is set here before bindListeners attaches the change listener, so
        // restoring it does not write back to AgreementPrefs.
        agreed = AgreementPrefs.isAgreed(requireContext())
        agreeCheckBox?.isChecked = agreed

        val config = GameSdk.getInstance().getConfig()
        if (config.showServicesAndPrivacyPolicy() || config.showLoginServicesAndPrivacyPolicy()) {
            agreeCheckBox?.visibility = View.GONE
            tvUserAgreement?.visibility = View.GONE
            // When the policy is shown elsewhere, the hidden checkbox is forced on so
            // onRegisterClick passes its agreement check. No listener is attached yet, so neither
            // agreed nor the prefs change.
            agreeCheckBox?.isChecked = true
        }
        else {
            UiUtils.applyAgreementLinks(requireActivity(), tvUserAgreement)
        }

        form = LoginFormView(requireActivity(), parentView).apply {
            setSendCodeListener { onSendCodeClick(this@RegisterFragment, it) }
            setSubmitListener { onRegisterClick(this@RegisterFragment, it) }
        }

        // Only an explicit true opens the referral row. Any null in the chain counts as closed.
        if (GameDataManager.initData?.productConfig?.regInvite?.isOpen == true) {
            referralCodeLayout?.visibility = View.VISIBLE
        } else {
            referralCodeLayout?.visibility = View.GONE
        }

        // The logo and the title are mutually exclusive. When useLogo is true, the logo is visible
        // and the title is gone.
        parentView.findViewById<View>(R.id.iv_login_logo)?.visibility =
            if (SdkConfig.get().useLogo) View.VISIBLE else View.GONE
        parentView.findViewById<View>(R.id.tv_title)?.visibility =
            if (SdkConfig.get().useLogo) View.GONE else View.VISIBLE
    }

    private fun bindListeners() {
        parentView.findViewById<View>(R.id.ib_exit)?.setOnClickListener {
            onBackClick(
                this,
                it
            )
        }
        agreeCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            onAgreeChanged(
                this,
                buttonView,
                isChecked
            )
        }
    }

    /**
     * An email that is null or blank, such as "  ", is dropped silently. Otherwise the email goes
     * to the host together with the fixed value 1.
     */
    private fun onSendCodeClick(thiz: RegisterFragment, view: View) {
        val email = thiz.form?.getEmail() ?: return
        if (email.isBlank()) return
        thiz.callback?.get()?.onCodeReceived(email, 1)
    }

    /**
     * Checks run in order: agreement, then email, then password, then the code if verification is
     * on. The first failed check returns silently, except the agreement check, which shows a
     * toast. The code stays null when verification is off, and inviteCode stays "" when referral
     * is closed.
     */
    private fun onRegisterClick(thiz: RegisterFragment, view: View) {
        if (thiz.agreeCheckBox?.isChecked == true) {
            val email = thiz.form?.getEmail() ?: return
            if (email.isEmpty()) return
            val password = thiz.form?.getPassword() ?: return
            if (password.isEmpty()) return
            var code: String? = null
            if (GameDataManager.initData.productConfig.regMailVerify) {
                code = thiz.form?.getCode() ?: return
                if (code.isEmpty()) return
            }

            var inviteCode: String? = ""
            if (GameDataManager.initData?.productConfig?.regInvite?.isOpen == true) {
                inviteCode = thiz.referralCodeInput?.text.toString()
            }
            thiz.callback?.get()?.onRegisterRequested(email, password, code, inviteCode)
        } else {
            ToastUtil.showToast(
                thiz.activity,
                GameSdk.getInstance().getContext().getString(R.string.sdk_agreement_content3)
            )
        }
    }

    private fun onBackClick(thiz: RegisterFragment, view: View) {
        thiz.requireActivity().onBackPressed()
    }

    private fun onAgreeChanged(
        thiz: RegisterFragment,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Writes to prefs only on a real change, so repeated toggles to the same state cost
        // nothing.
        if (thiz.agreed != isChecked) {
            thiz.agreed = isChecked
            AgreementPrefs.setAgreed(thiz.requireContext(), isChecked)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view must be inflated first because bindViews and bindListeners read everything from
        // parentView.
        parentView = inflater.inflate(R.layout.hw_fragment_register, container, false)
        AccountApi.prepare()
        bindViews()
        bindListeners()
        return parentView
    }

    override fun onStart() {
        super.onStart()
        if (firstStart) {
            form?.clearInputs()
            firstStart = false
        }
    }

    fun setFirstStart(firstStart: Boolean) {
        this.firstStart = firstStart
    }

    /**
     * Handles the result of sending an email verification code.
     *
     * @param evt The result event containing success or failure status of code delivery.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendEmailCodeResult(evt: ActionEvent) {
        Log.d("GSRegisterFragment", "onSendEmailCodeResult: ${evt.name}")
        // "send_code.success" calls startCountdown(60) and "send_code.failed" stops the countdown.
        // Any other event name is only logged.
        when (evt.name) {
            "send_code.success" -> {
                form?.startCountdown(60)
            }

            "send_code.failed" -> {
                form?.stopCountdown()
            }
        }
    }

}
