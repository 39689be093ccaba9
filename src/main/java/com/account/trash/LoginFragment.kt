/*
 * Shows the main login page, where each button sends the player to a third-party provider or hands
 * the choice to the host navigator. onCreateView inflates the layout, looks up the buttons and
 * then attaches their click listeners. Every provider reports through the single loginListener,
 * which forwards success or failure to navigator. Activity results are passed on to the Facebook
 * and Google helpers when InitData enables them.
 */
package com.account.trash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData

/**
 * 登录主页
 */
class LoginFragment : BaseLoginFragment() {

    // View 引用
    private var facebookButton: View? = null
    private var googleButton: View? = null
    private var appleButton: View? = null
    private var moreButton: View? = null
    private var guestButton: View? = null

    // 登录回调监听器
    private val loginListener = LoginListener()

    // FB登录Helper (lazy +  listener)
    private val facebookHelper: FacebookLoginHelper by lazy {
        // Created on first use, either by a click or by onActivityResult. The listener is set once
        // here, so every Facebook result from this helper reaches loginListener.
        FacebookLoginHelper().apply { setListener(loginListener) }
    }

    // Apple登录Helper (lazy +  listener)
    private val appleHelper: AppleLoginHelper by lazy {
        AppleLoginHelper().apply { setListener(loginListener) }
    }

    // 绑定所有View引用
    private fun bindViews(view: View) {
        facebookButton = view.findViewById(R.id.tv_facebook_login)
        googleButton = view.findViewById(R.id.tv_google_login)
        appleButton = view.findViewById(R.id.tv_apple_login)
        guestButton = view.findViewById(R.id.tv_guest_login)
        moreButton = view.findViewById(R.id.tv_more_login)
    }

    /**
     * 设置所有点击监听器 (Lambda表达式)
     */
    private fun setupClickListeners() {
        googleButton?.setOnClickListener {
            Log.d(TAG, "googleTV")
            // requireActivity throws if the fragment is not attached, unlike the nullable activity
            // that the Apple and Facebook helpers receive.
            GoogleLoginHelper.signIn(requireActivity(), loginListener)
        }
        appleButton?.setOnClickListener {
            Log.d(TAG, "googleTV")
            appleHelper.login(activity)
        }
        facebookButton?.setOnClickListener {
            Log.d(TAG, "facebookTV")
            facebookHelper.login(activity)
        }
        moreButton?.setOnClickListener {
            Log.d(TAG, "email")
            navigator?.openEmailLogin(10)
        }
        guestButton?.setOnClickListener {
            Log.d(TAG, "guest")
            navigator?.openGuestLogin()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "onCreateView")
        // Passes false for attachToRoot because the fragment framework adds the returned view to
        // the container itself.
        val view = inflater.inflate(R.layout.hw_fragment_main_login, container, false)
        bindViews(view)
        // Must run after bindViews. Before that the button fields are still null, and the safe
        // calls would silently attach no listeners.
        setupClickListeners()
        onLayoutReady()
        return view
    }

    /**
     * Overrides the base default of false, so the host shows its title bar over this page.
     */
    override fun showsToolbar(): Boolean = true

    /**
     * Each result is handed to a provider only while InitData enables that provider's login. Both
     * enabled helpers receive every result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (InitData.showFBLogin) {
            // Reading facebookHelper here creates the helper if no click has created it yet.
            facebookHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showGoogleLogin) {
            GoogleLoginHelper.onActivityResult(requireActivity(), requestCode, resultCode, data)
        }
    }

    private fun onLayoutReady() {
    }

    companion object {
        private const val TAG = "LoginFragmentV2"
    }

    /**
     * Inner class so it can reach navigator. Results are dropped while navigator is null.
     */
    private inner class LoginListener : com.torrelia.login.NoOpTracker() {
        override fun onSignInSuccess(uid: String, userName: String, accessToken: String, appToken: String, openType: String) {
            // Passes the provider's fields to the navigator unchanged, including openType, so the
            // host knows which provider signed in.
            navigator?.onThirdPartyLoginSuccess(uid, userName, accessToken, appToken, openType)
        }
        override fun onSignInFailed(openType: String, message: String) {
            navigator?.onThirdPartyLoginError(message)
        }
        /**
         * A cancel reaches the navigator as an error with the message "cancel". The string is the
         * only way to tell it from a real failure.
         */
        override fun onSignInCancelled(openType: String) {
            navigator?.onThirdPartyLoginError("cancel")
        }
    }
}
