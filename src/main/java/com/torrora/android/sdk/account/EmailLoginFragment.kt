/*
 * Shows the email and password login screen. onCreateView inflates the layout, runs initViews to
 * look up the views, then runs bindListeners to attach handlers to them, so bindListeners depends
 * on initViews having filled the fields first. The email fields, the forgot and register links and
 * the login button are hidden when InitData.showEmailLogin is false. The title is hidden once
 * SdkConfig reports the SDK as ready. Login, forgot-password and register taps are forwarded to
 * the inherited presenter, and a login tap that sends a request leaves the button unclickable
 * until a ResultData event named "action.login_failed" arrives.
 */
package com.torrora.android.sdk.account

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData

class EmailLoginFragment : PresenterHolder(), View.OnClickListener {

    companion object

    /**
     * Reads the typed email and password and owns a popup that onStop dismisses.
     */
    private var inputView: LoginInputPanel? = null

    private var titleView: TextView? = null
    private var registerView: TextView? = null
    private var forgotView: TextView? = null
    private var loginButton: TextView? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null


    private fun initViews(vw: View) {
        inputView = LoginInputPanel(requireActivity(), vw)

        with(vw) {
            titleView = findViewById(R.id.tv_title)
            forgotView = findViewById(R.id.tv_forgot)
            registerView = findViewById(R.id.tv_register)
            loginButton = findViewById(R.id.btn_login)

            emailPasswordLayout = findViewById(R.id.email_password_layout)
            forgotRegisterLayout = findViewById(R.id.ll_forgot_regist)


            // The exit button is found with a safe call, so a layout without ib_exit simply gets
            // no exit handler.
            findViewById<View>(R.id.ib_exit)?.setOnClickListener(this@EmailLoginFragment::onExitClicked)
        }

        if (!InitData.showEmailLogin) {
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButton?.visibility = View.GONE
        }

        titleView?.visibility =
            if (SdkConfig.instance.sdkReady) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    private fun bindListeners() {
        forgotView?.setOnClickListener(this@EmailLoginFragment::onForgotClicked)
        registerView?.setOnClickListener(this@EmailLoginFragment::onRegisterClicked)
        // Only the login button is wrapped in DebouncedClickListener; the forgot and register
        // links call their handlers directly.
        loginButton?.setOnClickListener(DebouncedClickListener(this::onLoginClicked))
        // created but not attached to any view
        val touchListener = View.OnTouchListener(this::onTouchAlpha)
    }

    private val isBusy: Boolean
        get() = false


    private fun onExitClicked(vw: View) {
        onBackPressed()
    }

    private fun onForgotClicked(vw: View) {
        if (isBusy) return
        presenter?.openForgotPassword(LoginMode.EMAIL)
    }

    private fun onRegisterClicked(vw: View) {
        if (isBusy) return
        presenter?.openRegister(LoginMode.EMAIL)
    }

    private fun onLoginClicked(vw: View) {
        if (isBusy) return
        val email = inputView?.getEmail()
        val password = inputView?.getPassword()
        // Both values must be non-null and non-empty; with an email typed but an empty password,
        // nothing is sent and the button stays clickable.
        if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
            presenter?.login(email, password)
            // Disabled right after dispatch so further taps do nothing until onMessageEvent sees a
            // failed login and re-enables it.
            loginButton?.isClickable = false
        }
    }

    /**
     * Dims the view to 0.6 alpha on press and restores 1 on release or cancel; returning false
     * leaves the event unconsumed, so normal click handling still runs.
     */
    private fun onTouchAlpha(vw: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                vw.alpha = 0.6f
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                vw.alpha = 1f
            }
        }
        return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view is inflated for this fragment.
        LoginViewUtil.setupLoginView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("GSLoginFragment", "onCreateView")
        return inflater.inflate(R.layout.hw_fragment_email_login, container, false).also {
            initViews(it)
            bindListeners()
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Delivered on the main thread; any other event name is ignored, so after a successful login
     * the button stays unclickable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ResultData) {
        if ("action.login_failed" == event.name) {
            loginButton?.isClickable = true
        }
    }


    override fun onStop() {
        Log.d("GSLoginFragment", "onStop");
        // Closes the input panel's popup each time the fragment stops, before the superclass
        // handles onStop.
        inputView?.dismissPopup()
        super.onStop()
    }

    /**
     * Pops the fragment back stack and reports the press as handled; the exit button goes through
     * this path as well.
     */
    override fun onBackPressed(): Boolean {
        fragmentManager?.popBackStack()
        return true
    }
}
