/*
 * Builds the main login screen and sends each button to a provider helper or to the presenter. The
 * Facebook, Google and VK buttons are shown only when InitData enables them. Every provider's
 * outcome reaches one LoginCallback, whether it comes through a helper callback or through
 * onActivityResult. That callback passes success, failure or cancellation to the presenter. Views
 * are looked up in onCreateView before listeners are attached, so a button missing from the layout
 * simply gets no listener.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torrelia.login.AppleLoginHelper
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.thirdlogin.VKLoginHelper

class LoginFragment : PresenterHolder() {

    /**
     * Lazy delays the read of loginCallback, which is declared further down; an eager initializer
     * here would run before that property is assigned. The helper is only built on a Facebook
     * click, or when a result arrives while Facebook login is enabled.
     */
    private val facebookHelper by lazy {
        FacebookHelper().apply {
            setCallback(loginCallback)
        }
    }

    private val appleHelper by lazy {
        AppleLoginHelper().apply {
            setCallback(loginCallback)
        }
    }

    /**
     * An inner class so it can reach the fragment's presenter; a null presenter drops the event. A
     * cancellation is reported to the presenter as a failure with the message "cancel".
     */
    private inner class LoginCallback : EmptyEventListener() {
        override fun onSignInSuccess(
            uid: String,
            userName: String,
            accessToken: String,
            appToken: String,
            openType: String,
        ) {
            presenter?.onLoginSuccess(
                uid,
                userName,
                accessToken,
                appToken,
                openType
            )
        }

        override fun onSignInFailed(openType: String, message: String) {
            presenter?.onLoginFailed(
                message
            )
        }

        override fun onSignInCancelled(openType: String) {
            presenter?.onLoginFailed("cancel")
        }
    }

    private val loginCallback = LoginCallback()

    private var facebookLoginView: View? = null
    private var googleLoginView: View? = null
    private var appleLoginView: View? = null
    private var vkLoginView: View? = null
    private var moreLoginView: View? = null
    private var guestLoginView: View? = null

    private fun bindViews(view: View) {
        facebookLoginView = view.findViewById(R.id.tv_facebook_login)
        googleLoginView = view.findViewById(R.id.tv_google_login)
        appleLoginView = view.findViewById(R.id.tv_apple_login)
        guestLoginView = view.findViewById(R.id.tv_guest_login)
        moreLoginView = view.findViewById(R.id.tv_more_login)
        vkLoginView = view.findViewById(R.id.tv_vk_login)
        // The Apple, guest and more-login buttons are not toggled here and keep the visibility set
        // in the layout.
        facebookLoginView?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        googleLoginView?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        vkLoginView?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
    }

    private fun bindClickListeners() {
        googleLoginView?.setOnClickListener(::onGoogleLoginClick)
        appleLoginView?.setOnClickListener(::onAppleLoginClick)
        vkLoginView?.setOnClickListener(::onVkClick)
        facebookLoginView?.setOnClickListener(::onFacebookClick)
        moreLoginView?.setOnClickListener(::onEmailClick)
        guestLoginView?.setOnClickListener(::onGuestClick)
    }

    private fun initExtras() {
    }

    private fun onGoogleLoginClick(view: View) {
        Log.d(TAG, "googleTV")
        // Google receives the callback on each launch, while Facebook and Apple hold it through
        // setCallback in their lazy setup.
        GoogleLoginManager.launchSignInIntent(requireActivity(), loginCallback)
    }

    private fun onAppleLoginClick(view: View) {
        Log.d(TAG, "googleTV")
        appleHelper.login(activity)
    }

    private fun onVkClick(view: View) {
        Log.d(TAG, "vk login")
        // No callback is passed; the outcome comes back through onActivityResult under the VK
        // request code.
        VKLoginHelper.start(requireActivity())
    }

    private fun onFacebookClick(view: View) {
        Log.d(TAG, "facebookTV")
        facebookHelper.login(activity)
    }

    private fun onEmailClick(view: View) {
        Log.d(TAG, "email")
        // Email login has no provider helper; the presenter is asked to switch the login type
        // instead.
        presenter?.showLoginType(
            10
        )
    }

    private fun onGuestClick(view: View) {
        Log.d(TAG, "guest")
        presenter?.onGuestLogin()
    }

    override fun onBackPressed(): Boolean {
        // Always reports the back press as handled.
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        Log.d(TAG, "onCreateView")
        // Not attached here; the fragment host adds the returned root to the container.
        val root = inflater.inflate(R.layout.hw_fragment_main_login, container, false)
        bindViews(root)
        bindClickListeners()
        initExtras()
        return root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is offered to each enabled provider in turn and then checked by the VK
        // branch; no provider is chosen by request code here.
        if(InitData.showFBLogin){
            facebookHelper.onActivityResult(requestCode, resultCode, data)
        }

        if(InitData.showGoogleLogin){
            GoogleLoginManager
                .onActivityResult(requireActivity(), requestCode, resultCode, data)
        }

        // 1211 is the VK login request code, "14" the VK open type
        if (requestCode == 1211) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // A missing Intent gives a null uid, which becomes the string "null", and a
                    // missing uid extra gives "-1". A null token becomes an empty string, and the
                    // user name and app token are always sent empty.
                    val uid = data?.getLongExtra("uid", -1L)
                    val token = data?.getStringExtra("token")
                    Log.d(TAG, "vk login success uid=$uid")
                    loginCallback.onSignInSuccess(
                        uid.toString(), "", token ?: "",
                        "", "14"
                    )
                }
                Activity.RESULT_CANCELED -> {
                    loginCallback.onSignInCancelled("14")
                }
                else -> {
                    // Any result code other than OK or CANCELED counts as a failure, with an empty
                    // message when the Intent has no error extra.
                    val errorDesc = data?.getStringExtra("error") ?: ""
                    loginCallback.onSignInFailed("14", errorDesc)
                }
            }
        }
    }

    companion object {
        private const val TAG = "LoginFragmentV2"
    }
}
