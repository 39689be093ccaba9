/*
 * Email login screen. onCreateView inflates the layout and then runs initViews, bindListeners and
 * initAgreement in that order, since the last two use the view fields the first one fills.
 * InitData and SdkConfig decide which parts are visible and which background drawable is used. The
 * agreement checkbox keeps its state through AgreementPrefs and gates the forgot-password,
 * register and login actions, which go to dialogController only once checkAgreement lets them
 * through.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData

/**
 * Email login screen with the optional services/privacy agreement checkbox.
 */
class LoginFragment2 : BaseWaitingFragment() {

  /**
   * All view fields are nullable and set in initViews. Each use goes through a null-safe call, so
   * an id missing from the layout quietly disables that part.
   */
  private var mInputHelper: AccountInputView? = null
  private var logoImageView: ImageView? = null
  private var titleTextView: TextView? = null
  private var forgotText: TextView? = null
  private var registerText: TextView? = null
  private var loginButton: TextView? = null
  private var emailPasswordLayout: LinearLayout? = null
  private var forgotRegisterLayout: LinearLayout? = null
  private var clauseContentTextView: TextView? = null
  private var cbAgree: CheckBox? = null
  private var llAgreement: LinearLayout? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    Log.d("GSLoginFragment", "onCreateView")
    val view = inflater.inflate(R.layout.hw_fragment_email_login, container, false)
    initViews(view)
    bindListeners()
    initAgreement()
    return view
  }

  override fun onStop() {
    Log.d("GSLoginFragment", "onStop")
    // Closes the input helper's dropdown each time the fragment stops.
    if (mInputHelper != null) {
      mInputHelper!!.dismissDropdown()
    }
    super.onStop()
  }

  /**
   * Pops this screen off the back stack when a manager is attached. It returns true in both cases,
   * so the back press always counts as handled.
   */
  override fun handleBackPressed(): Boolean {
    val manager: FragmentManager? = fragmentManager
    if (manager != null) {
      manager.popBackStack()
      return true
    }
    return true
  }

  private fun initViews(view: View) {
    val activity: FragmentActivity = requireActivity()
    mInputHelper = AccountInputView(activity, view)
    logoImageView = view.findViewById(R.id.iv_login_logo)
    titleTextView = view.findViewById(R.id.tv_title)
    forgotText = view.findViewById(R.id.tv_forgot)
    registerText = view.findViewById(R.id.tv_register)
    loginButton = view.findViewById(R.id.btn_login)
    emailPasswordLayout = view.findViewById(R.id.email_password_layout)
    forgotRegisterLayout = view.findViewById(R.id.ll_forgot_regist)
    clauseContentTextView = view.findViewById(R.id.tv_clause_content)
    cbAgree = view.findViewById(R.id.cb_agree)
    llAgreement = view.findViewById(R.id.ll_agreement)

    val ibExit = view.findViewById<View>(R.id.ib_exit)
    if (ibExit != null) {
      ibExit.setOnClickListener { handleBackPressed() }
    }

    // getIdentifier returns 0 when the app ships no drawable with that name, and the layout's own
    // background then stays.
    var bgId = resources.getIdentifier("bg_login_hw", "drawable", requireActivity().packageName)
    if (bgId != 0) {
      view.findViewById<FrameLayout>(R.id.frame_login)?.setBackgroundResource(bgId)
    }

    // Without email login, the input, forgot/register and login rows are hidden, and
    // bg_automatic_hw, if present, replaces the background set above.
    if (!InitData.showEmailLogin) {
      emailPasswordLayout?.visibility = View.GONE
      forgotRegisterLayout?.visibility = View.GONE
      loginButton?.visibility = View.GONE
      bgId = resources.getIdentifier("bg_automatic_hw", "drawable", requireActivity().packageName)
      if (bgId != 0) {
        view.findViewById<FrameLayout>(R.id.frame_login)?.setBackgroundResource(bgId)
      }
    }

    // Logo and title are exclusive: quick-login mode shows the logo and hides the title, and
    // otherwise the reverse.
    logoImageView?.visibility = if (SdkConfig.get().isQuickLogin) View.VISIBLE else View.GONE
    titleTextView?.visibility = if (SdkConfig.get().isQuickLogin) View.GONE else View.VISIBLE
  }

  private fun initAgreement() {
    AccountApi.refresh()
    // When the policy is shown, the checkbox restores the stored choice. Otherwise the row is
    // hidden and the box is forced checked, so checkAgreement never blocks.
    if (GameSdk.instance().config().showLoginServicesAndPrivacyPolicy()) {
      llAgreement?.visibility = View.VISIBLE
      UiUtils.applyAgreementLinks(requireActivity(), clauseContentTextView)
      cbAgree?.isChecked = AgreementPrefs.isAgreed(requireContext())
    } else {
      llAgreement?.visibility = View.GONE
      cbAgree?.isChecked = true
    }
    // Attached after the first isChecked assignment, so restoring or forcing the state does not
    // write back to AgreementPrefs; only the user's toggles are saved.
    cbAgree?.setOnCheckedChangeListener { _, isChecked ->
      AgreementPrefs.setAgreed(requireContext(), isChecked)
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun bindListeners() {
    forgotText?.setOnClickListener {
      if (!checkAgreement()) {
        if (dialogController != null) {
          dialogController!!.onOpenResetPassword()
        }
      }
    }

    registerText?.setOnClickListener {
      if (!checkAgreement()) {
        if (dialogController != null) {
          dialogController!!.onOpenRegister()
        }
      }
    }

    // Login is sent only when the agreement check passes and both email and password are
    // non-empty. Otherwise the click does nothing beyond any toast.
    loginButton?.setOnClickListener(ClickListenerWrapper {
      if (!checkAgreement()) {
        val email = mInputHelper?.getEmail()
        val password = mInputHelper?.getPwd()
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
          dialogController?.onEmailLogin(email!!, password!!)
        }
      }
    })

    val touchListener = View.OnTouchListener { view, event ->
      when (event.action) {
        MotionEvent.ACTION_DOWN -> view.alpha = 0.6f
        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.alpha = 1.0f
      }
      false
    }
  }

  /**
   * Returns true to block an action, and does so only when the checkbox exists and is unchecked,
   * after showing the agreement toast. With no checkbox in the layout it returns false and never
   * blocks.
   */
  private fun checkAgreement(): Boolean {
    val cb = cbAgree
    if (cb != null && !cb.isChecked) {
      ToastUtil.showToast(activity, GameSdk.instance().context.getString(R.string.sdk_agreement_content3))
      return true
    }
    return false
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: NamedResult) {
    // Login failures are not handled here
    if ("action.login_failed" == event.name) {
    }
  }

  companion object
}
