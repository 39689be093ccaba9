/*
 * Builds the login picker screen and sends every chosen provider into one shared result callback.
 * onCreateView inflates the layout, then bindViews shows or hides each provider row from its
 * InitData flag and picks logo or title, and setListeners wires each row to its click handler. The
 * Facebook, Twitter, Line and Apple helpers are created lazily on first use and all hold
 * loginCallback, while Google goes through GoogleSignInManager with that same callback. Outcomes
 * reach dialogController, with Google and Facebook ones also tracked, and onActivityResult
 * forwards results to the enabled Facebook, Google, Line and Twitter handlers.
 */
package com.torrelia.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData

class LoginFragment : BaseWaitingFragment() {

    companion object

    /**
     * These view references are filled by bindViews and stay null until onCreateView runs, so
     * every use goes through ?. and a missing id in the layout is skipped rather than crashing.
     */
    private var lineLayout: LinearLayout? = null
    private var facebookLayout: LinearLayout? = null
    private var googleLayout: LinearLayout? = null
    private var appleLayout: LinearLayout? = null
    private var emailLayout: LinearLayout? = null
    private var twitterLayout: LinearLayout? = null
    private var guestLayout: LinearLayout? = null
    private var titleView: TextView? = null
    private var logoView: ImageView? = null

    /**
     * Every sign-in path ends in onLoginSuccess or onLoginError on dialogController; openType "8"
     * is tracked as Google, "6" as Facebook, and any other value skips tracking.
     */
    private val loginCallback = object : LoginResultAdapter() {
        // Failure path: the message is tracked, then handed to onLoginError.
        override fun onSignInFailed(openType: String, message: String) {
            when (openType) {
                "8" -> {
                    AccountTracker.trackGoogleError(message)
                }
                "6" -> {
                    AccountTracker.trackFacebookError(message)
                }

            }
            // This runs after tracking whatever the openType, so untracked providers still reach
            // the dialog; nothing is reported while dialogController is null.
            dialogController?.onLoginError(message)

        }

        override fun onSignInSuccess(
            uid: String,
            userName: String,
            accessToken: String,
            appToken: String,
            openType: String
        ) {
            when (openType) {
                "8" -> {
                    AccountTracker.trackGoogleSuccess()
                }
                "6" -> {
                    AccountTracker.trackFacebookSuccess()
                }
            }
            // All five values pass through unchanged, so the controller also receives which
            // provider signed in.
            dialogController?.onLoginSuccess(uid, userName, accessToken, appToken, openType)

        }

        // Cancel path; onLoginError receives the literal "cancel" instead of a provider
        // message.
        override fun onSignInCancelled(openType: String) {
            when (openType) {
                "8" -> {
                    AccountTracker.trackGoogleCancel()
                }
                "6" -> {
                    AccountTracker.trackFacebookCancel()
                }
            }
            dialogController?.onLoginError("cancel")

        }
    }

    /**
     * The helper is built on first access to facebookProvider with loginCallback already set, so
     * later clicks and forwarded activity results reuse one instance for this fragment.
     */
    private val facebookProviderLazy = lazy {
        FacebookLoginHelper().apply {
            setCallback(loginCallback)
        }
    }

    /**
     * requireActivity() runs inside the initializer, so the first access must come while the
     * fragment is attached or it throws IllegalStateException; the Line initializer has the same
     * rule.
     */
    private val twitterProviderLazy = lazy {
        TwitterLoginHelper().apply {
            setup(requireActivity(), loginCallback)
        }
    }

    private val lineProviderLazy = lazy {
        LineLoginHelper().apply {
            setup(requireActivity(), loginCallback)
        }
    }

    private val appleProviderLazy = lazy {
        AppleLoginHelper().apply {
            setCallback(loginCallback)
        }
    }

    /**
     * Reading any of these getters forces its lazy initializer, so a read from onActivityResult
     * creates the helper even if its button was never clicked.
     */
    private val facebookProvider: FacebookLoginHelper get() = facebookProviderLazy.value
    private val twitterProvider: TwitterLoginHelper get() = twitterProviderLazy.value
    private val lineProvider: LineLoginHelper get() = lineProviderLazy.value
    private val appleProvider: AppleLoginHelper get() = appleProviderLazy.value

    private fun bindViews(root: View) {
        lineLayout = root.findViewById(R.id.ll_line)
        facebookLayout = root.findViewById(R.id.ll_facebook)
        googleLayout = root.findViewById(R.id.ll_google)
        appleLayout = root.findViewById(R.id.ll_apple)
        emailLayout = root.findViewById(R.id.ll_email)
        twitterLayout = root.findViewById(R.id.ll_twitter)
        guestLayout = root.findViewById(R.id.ll_guest)
        logoView = root.findViewById(R.id.iv_login_logo)
        titleView = root.findViewById(R.id.tv_title)
        // Each row is shown only when its flag is true; GONE removes it from layout, so a disabled
        // provider takes no space and receives no clicks.
        facebookLayout?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        googleLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        appleLayout?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        lineLayout?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        emailLayout?.visibility = if (InitData.showEmailLogin) View.VISIBLE else View.GONE
        twitterLayout?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        guestLayout?.visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE

        // Exactly one of logo and title ends visible: with showLogo false the text title stands in
        // for the logo, otherwise the logo image is set and the title hidden.
        if (!SdkConfig.instance.showLogo) {
            logoView?.visibility = View.GONE
            titleView?.visibility = View.VISIBLE
        } else {
            logoView?.visibility = View.VISIBLE
            logoView?.setImageResource(R.drawable.login_logo)
            titleView?.visibility = View.GONE
        }
    }

    private fun setListeners() {
        lineLayout?.setOnClickListener { view -> onLineClick(view) }
        googleLayout?.setOnClickListener { view -> onGoogleClick(view) }
        appleLayout?.setOnClickListener { view -> onAppleClick(view) }
        facebookLayout?.setOnClickListener { view -> onFacebookClick(view) }
        emailLayout?.setOnClickListener { view -> onEmailClick(view) }
        twitterLayout?.setOnClickListener { view -> onTwitterClick(view) }
        guestLayout?.setOnClickListener { view -> onGuestClick(view) }
    }

    private fun setupOptional() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is tracked in onCreate rather than onCreateView, so recreating only the view does
        // not log another creation.
        AccountTracker.trackCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("LoginFragmentV2", "onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.hw_fragment_login_v2, container, false)
        // bindViews must run before setListeners, because the listeners are attached through the
        // fields it fills.
        bindViews(root)
        setListeners()
        setupOptional()
        return root
    }

    /**
     * Every call tracks a back press and reports onLoginClosed before returning false.
     */
    override fun handleBackPressed(): Boolean {
        AccountTracker.trackBackPress()
        dialogController?.onLoginClosed()
        return false
    }

    private fun onLineClick(view: View) {
        Log.d("LoginFragmentV2", "lineTV")
        lineProvider.login(activity)
    }

    private fun onGoogleClick(view: View) {
        Log.d("LoginFragmentV2", "googleTV")
        AccountTracker.trackGoogleClick()
        GoogleSignInManager.signIn(requireActivity(), loginCallback)
    }

    private fun onAppleClick(view: View) {
        Log.d("LoginFragmentV2", "googleTV")
        appleProvider.login(activity)
    }

    private fun onFacebookClick(view: View) {
        Log.d("LoginFragmentV2", "facebookTV")
        AccountTracker.trackFacebookClick()
        facebookProvider.login(activity)
    }

    /**
     * Email and guest login use no provider helper; both hand off to dialogController, and a click
     * does nothing while it is null.
     */
    private fun onEmailClick(view: View) {
        Log.d("LoginFragmentV2", "email")

        // 进入邮箱登录
        dialogController?.onStatusChanged(10)

    }

    private fun onTwitterClick(view: View) {
        Log.d("LoginFragmentV2", "twitter")
        twitterProvider.login(activity)
    }

    private fun onGuestClick(view: View) {
        Log.d("LoginFragmentV2", "guest")
        dialogController?.onGuestLogin()
    }

    /**
     * The requestCode is not checked here: each result goes to every enabled handler in turn,
     * leaving each handler to pick out its own codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // These checks use the same flags as bindViews, so a disabled provider is never created
        // just to receive a result.
        if (InitData.showFBLogin) {
            facebookProvider.handleActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showGoogleLogin) {
            GoogleSignInManager.onActivityResult(
                requireActivity(),
                requestCode,
                resultCode,
                data
            )
        }
        if (InitData.showLineLogin) {
            lineProvider.handleActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showTwitterLogin) {
            twitterProvider.handleActivityResult(requestCode, resultCode, data)
        }
    }

}
