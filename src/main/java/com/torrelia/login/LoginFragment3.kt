/*
 * Builds and runs the login screen: it shows an email and password form and a set of sign-in
 * buttons, each turned on or off by flags in InitData, the SDK config and manifest meta-data.
 * onCreateView inflates the layout and then, in order, binds and configures the views, wires the
 * click handlers, sets up the terms agreement and marks the last used login type. Each sign-in tap
 * first passes the agreement check, then stores an open type code in HWLoginActivity.savedAction
 * and starts either a provider helper or a dialogController call. Provider results come back
 * through loginCallback, either directly from the helpers or relayed by onActivityResult, and end
 * in dialogController's success, error or cancel handlers.
 */
package com.torrelia.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.thirdlogin.EpicLoginAct
import com.torrora.android.sdk.thirdlogin.TGLoginActivity
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.sdk.TikTokLoginHelper

/**
 * 登录界面：邮箱登录与各第三方登录入口
 */
class LoginFragment3 : BaseWaitingFragment(), View.OnClickListener {

    companion object {
    }
    /**
     * Holds the email and password inputs: the login button reads them through getEmail and
     * getPwd, and onStop closes its dropdown.
     */
    private var layoutHelper: AccountInputView? = null

    private var titleView: TextView? = null
    private var logoView: ImageView? = null
    private var forgotView: TextView? = null
    private var registerView: TextView? = null
    private var loginButton: TextView? = null
    /**
     * These layouts are the large, full-width login entries. applyPortraitLayout and
     * applyLandscapeLayout show them in place of the matching small bottom-row buttons.
     */
    private var googleLoginLayout: LinearLayout? = null
    private var fbLoginLayout: LinearLayout? = null
    private var guestAndFbLayout: LinearLayout? = null
    private var guestLoginLayout: LinearLayout? = null
    private var fbLoginNewLayout: LinearLayout? = null
    private var intervalText: TextView? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var loginIbLayout: LinearLayout? = null

    /**
     * Small buttons in the bottom row, one per provider; bindViews shows each one only when its
     * InitData flag is set.
     */
    private var googleButton: View? = null
    private var guestButton: View? = null
    private var xButton: View? = null
    private var facebookButton: View? = null
    private var naverButton: View? = null
    private var lineButton: View? = null
    private var vkButton: View? = null
    private var appleButton: View? = null
    private var playGameButton: View? = null
    private var tapTapButton: View? = null
    private var qooButton: View? = null
    private var tikTokButton: View? = null
    private var kakaoButton: View? = null
    private var telegramButton: View? = null
    private var epicButton: View? = null
    private var clauseText: TextView? = null
    private var agreeCheckBox: CheckBox? = null
    private var agreementLayout: LinearLayout? = null

    /**
     * The helpers are lazy, so each one is built on its first tap. By then the fragment is
     * attached, which requireActivity() needs, and loginCallback, declared further down, has been
     * initialized. Eager initializers would run in declaration order and would read loginCallback
     * before it is set.
     */
    private val facebookHelper: FacebookLoginHelper by lazy {
        FacebookLoginHelper().apply { this.setCallback(loginCallback) }
    }
    private val naverHelper: NaverLogin by lazy {
        NaverLogin().apply { this.init(requireActivity(), loginCallback) }
    }
    private val twitterHelper: TwitterLoginHelper by lazy {
        TwitterLoginHelper().apply { this.init(requireActivity(), loginCallback) }
    }
    private val lineHelper: LineLoginHelper by lazy {
        LineLoginHelper().apply { this.init(requireActivity(), loginCallback) }
    }
    private val tapTapHelper: TapLoginManager by lazy {
        TapLoginManager()
    }

    private val appleHelper: AppleLoginHelper by lazy {
        AppleLoginHelper().apply { this.setCallback(loginCallback) }
    }

    /**
     * Every provider reports to this single callback, so the open type argument is the only thing
     * that tells the results apart.
     */
    private val loginCallback: NoOpTracker = object : NoOpTracker() {
        override fun onSignInSuccess(uid: String, userName: String?, accessToken: String, appToken: String, openType: String) {
            Log.d("GSLoginFragment", "loginSuccessful $openType")
            // Only open types "8" and "6" are tracked, the codes recorded by the Google and
            // Facebook buttons; every other type skips tracking and goes straight to
            // dialogController.
            if (openType == "8") {
                AccountTracker.trackGoogleSuccess()
            } else if (openType == "6") {
                AccountTracker.trackFacebookSuccess()
            }
            dialogController?.onLoginSuccess(uid, userName, accessToken, appToken, openType)
        }

        override fun onSignInFailed(openType: String, message: String) {
            Log.d("GSLoginFragment", "loginError $message")
            if (openType == "8") {
                AccountTracker.trackGoogleError(message)
            } else if (openType == "6") {
                AccountTracker.trackFacebookError(message)
            }
            // Failure and cancel close the waiting dialog that the Google and Qoo taps open; the
            // success path does not touch it here.
            hideWaitingDialog()
            dialogController?.onLoginError(message)
        }

        override fun onSignInCancelled(openType: String) {
            Log.d("GSLoginFragment", "loginCancel")
            if (openType == "8") {
                AccountTracker.trackGoogleCancel()
            } else if (openType == "6") {
                AccountTracker.trackFacebookCancel()
            }
            hideWaitingDialog()
            dialogController?.onLoginCancelled()
        }
    }

    /**
     * Called once from onCreateView. Every lookup is nullable, so a view missing from the layout
     * is left null and all later `?.` calls on it do nothing.
     */
    private fun bindViews(root: View) {
        layoutHelper = AccountInputView(requireActivity(), root)
        logoView = root.findViewById(R.id.iv_login_logo)
        titleView = root.findViewById(R.id.tv_title)
        forgotView = root.findViewById(R.id.tv_forgot)
        registerView = root.findViewById(R.id.tv_register)
        loginButton = root.findViewById(R.id.btn_login)
        facebookButton = root.findViewById(R.id.bottom_login_facebook)
        naverButton = root.findViewById(R.id.bottom_login_naver)
        xButton = root.findViewById(R.id.bottom_login_x)
        lineButton = root.findViewById(R.id.bottom_login_line)
        vkButton = root.findViewById(R.id.bottom_login_vk)
        appleButton = root.findViewById(R.id.bottom_login_apple)
        playGameButton = root.findViewById(R.id.bottom_login_playgame)
        tapTapButton = root.findViewById(R.id.bottom_login_taptap)
        qooButton = root.findViewById(R.id.bottom_login_qoo)
        tikTokButton = root.findViewById(R.id.bottom_login_tiktok)
        kakaoButton = root.findViewById(R.id.bottom_login_kakao)
        telegramButton = root.findViewById(R.id.bottom_login_telegram)
        epicButton = root.findViewById(R.id.bottom_login_epic)
        googleButton = root.findViewById(R.id.bottom_login_google)
        guestButton = root.findViewById(R.id.bottom_login_guest)
        googleLoginLayout = root.findViewById(R.id.ll_google_login)
        fbLoginLayout = root.findViewById(R.id.ll_fb_login)
        guestLoginLayout = root.findViewById(R.id.ll_guest_login_new)
        guestAndFbLayout = root.findViewById(R.id.ll_guest_and_fb)
        fbLoginNewLayout = root.findViewById(R.id.ll_fb_login_new)
        intervalText = root.findViewById(R.id.interval_tv)
        emailPasswordLayout = root.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = root.findViewById(R.id.ll_forgot_regist)
        loginIbLayout = root.findViewById(R.id.layout_login_ib)
        clauseText = root.findViewById(R.id.tv_clause_content)
        agreeCheckBox = root.findViewById(R.id.cb_agree)
        agreementLayout = root.findViewById(R.id.ll_agreement)

        // The exit button follows the same path as handleBackPressed(): it tracks the back press, clears
        // GameDataManager and notifies dialogController.
        root.findViewById<View>(R.id.ib_exit)?.setOnClickListener { v: View? -> this.handleBackPressed() }

        // getIdentifier returns 0 when the app ships no drawable with that name, so the layout's
        // own background is kept unless the host app supplies one.
        val bgResId = this.resources.getIdentifier("bg_login_hw", "drawable", requireActivity().packageName)
        if (bgResId != 0) {
            root.findViewById<FrameLayout>(R.id.frame_login)?.setBackgroundResource(bgResId)
        }

        // With email login off, the form, the forgot/register row and the login button are all
        // hidden. A "bg_automatic_hw" drawable, if present, then replaces the background set just
        // above.
        if (!InitData.showEmailLogin) {
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButton?.visibility = View.GONE
            val bgResId1 = this.resources.getIdentifier("bg_automatic_hw", "drawable", requireActivity().packageName)
            if (bgResId1 != 0) {
                root.findViewById<FrameLayout>(R.id.frame_login)?.setBackgroundResource(bgResId1)
            }
        }

        // Logo and title are exclusive: showLogo true shows the logo and hides the title, false
        // does the reverse.
        logoView?.visibility = if (SdkConfig.getInstance().showLogo) View.VISIBLE else View.GONE
        titleView?.visibility = if (SdkConfig.getInstance().showLogo) View.GONE else View.VISIBLE

        // These flags set the starting state only; the two layout passes below may hide a small
        // button again when they show its large variant.
        googleLoginLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        guestButton?.visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE
        xButton?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        facebookButton?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        naverButton?.visibility = if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        lineButton?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        vkButton?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
        appleButton?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        playGameButton?.visibility = if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        tapTapButton?.visibility = if (InitData.showTapTapLogin) View.VISIBLE else View.GONE
        qooButton?.visibility = if (InitData.showQooLogin) View.VISIBLE else View.GONE
        tikTokButton?.visibility = if (InitData.showTiktok) View.VISIBLE else View.GONE
        kakaoButton?.visibility = if (InitData.showKaKaoLogin) View.VISIBLE else View.GONE
        telegramButton?.visibility = if (InitData.showTelegramLogin) View.VISIBLE else View.GONE
        epicButton?.visibility = if (InitData.showEpicLogin) View.VISIBLE else View.GONE

        // Both passes run, but each returns early for the other orientation, so only one of them
        // changes anything. They come after the flag lines so their choices win.
        applyPortraitLayout()
        applyLandscapeLayout()

    }
    /**
     * Marks the last login type with a badge, but only when the "ShowLastLogin" manifest flag is
     * true.
     */
    private fun showLastLoginFlag(root: View) {
        if (!ManifestMetaReader.readBoolean(requireContext(), "ShowLastLogin")) return
        val info = LastLoginManager.getLastLoginInfo()
        val type = info.lastOpenType
        // An empty type means no earlier login. "13" and "1" are the codes set for email and guest
        // login, which have no badge here.
        if (type.isEmpty() || "13" == type || "1" == type) return

        // Maps each stored open type to the badge on its button. For example, "21" shows
        // flag_last_login_taptap; an unlisted type returns without showing anything.
        val viewId = when (type) {
            "6" -> R.id.flag_last_login_fb
            "10" -> R.id.flag_last_login_x
            "11" -> R.id.flag_last_login_line
            "16" -> R.id.flag_last_login_apple
            "9" -> R.id.flag_last_login_naver
            "14" -> R.id.flag_last_login_vk
            "8" -> R.id.flag_last_login_google
            "17" -> R.id.flag_last_login_playgame
            "21" -> R.id.flag_last_login_taptap
            "24" -> R.id.flag_last_login_qoo
            "27" -> R.id.flag_last_login_tk
            "31" -> R.id.flag_last_login_kakao
            "32" -> R.id.flag_last_login_telegram
            "33" -> R.id.flag_last_login_epic
            else -> return
        }
        root.findViewById<View>(viewId)?.visibility = View.VISIBLE
    }

    /**
     * Runs only in landscape, and only while the email form is visible and the config does not
     * hide email in landscape.
     */
    private fun applyLandscapeLayout() {
        if (!UiUtils.isLandscape(requireContext())) {
            Log.d("GSLoginFragment", "not Landscape")
            return
        }
        if (!InitData.showEmailLogin || SdkConfig.getInstance().hideEmailInLandscape) return

        titleView?.visibility = View.GONE
        // With more than two login types, the large Google layout gives way to the small Google
        // button so the rows fit beside the form.
        if (GameDataManager.initData.loginTypes.size > 2 && InitData.showGoogleLogin) {
            googleButton?.visibility = View.VISIBLE
            googleLoginLayout?.visibility = View.GONE
        }
        // The manifest value picks which provider gets the large button. "1", "8" and "6" are the
        // same codes the guest, Google and Facebook taps store; any other non-blank value changes
        // nothing.
        val largeBtn = ManifestMetaReader.readString(requireContext(), "LandscapeLargeBtn")
        if (largeBtn!!.isNotBlank()) {
            when (largeBtn) {
                "1" -> {
                    if (InitData.showGuestLogin) {
                        guestButton?.visibility = View.GONE
                        guestAndFbLayout?.visibility = View.VISIBLE
                        guestLoginLayout?.visibility = View.VISIBLE
                        intervalText?.visibility = View.GONE
                        fbLoginNewLayout?.visibility = View.GONE
                    }
                }
                "8" -> {
                    if (InitData.showGoogleLogin) {
                        googleButton?.visibility = View.GONE
                        googleLoginLayout?.visibility = View.VISIBLE
                    }
                }
                "6" -> {
                    if (InitData.showFBLogin) {
                        facebookButton?.visibility = View.GONE
                        guestAndFbLayout?.visibility = View.VISIBLE
                        fbLoginNewLayout?.visibility = View.VISIBLE
                        guestLoginLayout?.visibility = View.GONE
                        intervalText?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Portrait pass: decides whether guest and Facebook get large buttons, either side by side in
     * guestAndFbLayout or Facebook alone in fbLoginLayout.
     */
    private fun applyPortraitLayout() {
        if (UiUtils.isLandscape(requireContext())) {
            Log.d("GSLoginFragment", "Landscape")
            return
        }

        // When the config asks for a large Facebook button it takes priority, and the check below
        // ends the pass, so the guest/Facebook pair is never shown.
        if (InitData.showFBLogin && GameSdk.getInstance().config.showFacebookLargeBtn()) {
            fbLoginLayout?.visibility = View.VISIBLE
            facebookButton?.visibility = View.GONE
        }
        // fbLoginLayout can only be visible here if the layout or the branch above made it so; in
        // both cases the rest of the pass is skipped.
        if (fbLoginLayout?.visibility == View.VISIBLE) return

        val loginTypeListSize = GameDataManager.initData.loginTypes.size
        val showFB = InitData.showFBLogin
        val showGuest = InitData.showGuestLogin
        val hasEmailLogin = GameDataManager.initData.loginTypes.contains("13")

        // Example: loginTypes ["13","6"] with Facebook on gives size 2, so layoutShould is true.
        // ["13","6","1","8"] with guest and Facebook on gives size 4 with "13", so
        // fourLayoutShould is true. Five types never qualify.
        val layoutShould = loginTypeListSize <= 3 && (showFB || showGuest)
        var fourLayoutShould = loginTypeListSize == 4 && hasEmailLogin && showFB && showGuest

        if (!layoutShould && !fourLayoutShould) {
            guestAndFbLayout?.visibility = View.GONE
            return
        }

        // For each of guest and Facebook, an enabled provider loses its small button and keeps its
        // large one, and a disabled provider loses its large one.
        guestAndFbLayout?.visibility = View.VISIBLE
        if (InitData.showGuestLogin) guestButton?.visibility = View.GONE
        else guestLoginLayout?.visibility = View.GONE

        if (InitData.showFBLogin) facebookButton?.visibility = View.GONE
        else fbLoginNewLayout?.visibility = View.GONE

        // The separator text appears only when both large buttons are visible, so it sits between
        // them.
        if (guestLoginLayout?.visibility == View.VISIBLE && fbLoginNewLayout?.visibility == View.VISIBLE) {
            intervalText?.visibility = View.VISIBLE
        } else {
            intervalText?.visibility = View.GONE
        }

        // With guest hidden and only Facebook left, the pair row is dropped and the standalone
        // large Facebook layout is used instead.
        if (guestLoginLayout?.visibility == View.GONE && fbLoginNewLayout?.visibility == View.VISIBLE) {
            guestAndFbLayout?.visibility = View.GONE
            fbLoginLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * When the config shows terms and privacy, the checkbox starts from the saved choice;
     * otherwise it is forced to checked, so showAgreementPromptIfUnchecked never blocks a tap.
     */
    private fun setupAgreement() {
        AccountApi.refresh()
        if (GameSdk.getInstance().config.showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            UiUtils.applyAgreementLinks(requireActivity(), clauseText)
            agreeCheckBox?.isChecked = AgreementPrefs.isAgreed(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            agreeCheckBox?.isChecked = true
        }

        // The listener is attached after the initial isChecked assignments, so those assignments
        // are not written back to AgreementPrefs; only user toggles are saved.
        agreeCheckBox?.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            AgreementPrefs.setAgreed(requireContext(), isChecked)
        }
    }

    /**
     * Views passed `this` are handled in onClick; the rest get their own lambdas. Most lambdas
     * check the agreement, set savedAction and then start the provider.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        googleLoginLayout?.setOnClickListener(this)
        googleButton?.setOnClickListener(this)
        guestButton?.setOnClickListener(this)
        guestLoginLayout?.setOnClickListener(this)
        facebookButton?.setOnClickListener(this)
        fbLoginLayout?.setOnClickListener(this)
        fbLoginNewLayout?.setOnClickListener(this)

        // Forgot-password and register store no savedAction; they only open the matching screen
        // through dialogController.
        forgotView?.setOnClickListener { v: View? ->
            if (showAgreementPromptIfUnchecked()) return@setOnClickListener
            dialogController?.onOpenResetPassword()
        }
        registerView?.setOnClickListener { v: View? ->
            if (showAgreementPromptIfUnchecked()) return@setOnClickListener
            dialogController?.onOpenRegister()
        }
        loginButton?.setOnClickListener(ClickListenerWrapper { v: View? ->
            if (showAgreementPromptIfUnchecked()) return@ClickListenerWrapper
            val email = layoutHelper?.getEmail()
            val pwd = layoutHelper?.getPwd()
            // Either field null or empty, such as a blank email, silently ends the tap: no message
            // is shown and nothing is sent.
            if (email.isNullOrEmpty() || pwd.isNullOrEmpty()) return@ClickListenerWrapper
            // savedAction is a static field on HWLoginActivity, so the code for the attempted
            // login type stays readable after this fragment is gone.
            HWLoginActivity.savedAction = "13"
            dialogController?.onEmailLogin(email, pwd)
        })
        playGameButton?.setOnClickListener { v: View? ->
            if (showAgreementPromptIfUnchecked()) return@setOnClickListener
            HWLoginActivity.savedAction = "17"
            PlayGamesManager.signIn(requireActivity(), loginCallback)
        }
        naverButton?.setOnClickListener { v: View? ->
            if (showAgreementPromptIfUnchecked()) return@setOnClickListener
            HWLoginActivity.savedAction = "9"
            naverHelper.login(this.activity)
        }
        xButton?.setOnClickListener { v: View? ->
            if (showAgreementPromptIfUnchecked()) return@setOnClickListener
            HWLoginActivity.savedAction = "10"
            twitterHelper.login(this.activity)
        }
        lineButton?.setOnClickListener { v: View? ->
            if (showAgreementPromptIfUnchecked()) return@setOnClickListener
            HWLoginActivity.savedAction = "11"
            lineHelper.login(this.activity)
        }
        vkButton?.setOnClickListener { v: View? ->
            if (showAgreementPromptIfUnchecked()) return@setOnClickListener
            HWLoginActivity.savedAction = "14"
            VKLoginHelper.start(requireActivity())
        }
        appleButton?.setOnClickListener { v: View? ->
            Log.d("GSLoginFragment", "appleLogin")
            if (showAgreementPromptIfUnchecked()) return@setOnClickListener
            HWLoginActivity.savedAction = "16"
            appleHelper.start(this.activity)
        }
        tapTapButton?.setOnClickListener { v: View? ->
            HWLoginActivity.savedAction = "21"
            tapTapHelper.login(requireActivity(), loginCallback)
        }
        qooButton?.setOnClickListener { v: View? ->
            showWaitingDialog("")
            HWLoginActivity.savedAction = "24"
            QooAppLoginManager.login(requireActivity(), loginCallback)
        }
        tikTokButton?.setOnClickListener { v: View? ->
            HWLoginActivity.savedAction = "27"
            TikTokLoginHelper.start(requireActivity())
        }
        kakaoButton?.setOnClickListener { v: View? ->
            KakaoLoginManager.login(requireContext(), loginCallback)
        }
        telegramButton?.setOnClickListener { v: View? ->
            TGLoginActivity.start(requireActivity())
        }
        epicButton?.setOnClickListener { v: View? ->
            EpicLoginAct.startForced(requireActivity())
        }

        // 按下时半透明，抬起或取消时恢复
        val touchListener = OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                v.alpha = 0.6f
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                v.alpha = 1.0f
            }
            // Returning false leaves the event unconsumed, so the view's click listener still
            // fires after the alpha change.
            false
        }
        googleButton?.setOnTouchListener(touchListener)
        guestButton?.setOnTouchListener(touchListener)
        facebookButton?.setOnTouchListener(touchListener)
        naverButton?.setOnTouchListener(touchListener)
        lineButton?.setOnTouchListener(touchListener)
        xButton?.setOnTouchListener(touchListener)
        vkButton?.setOnTouchListener(touchListener)
        appleButton?.setOnTouchListener(touchListener)
        playGameButton?.setOnTouchListener(touchListener)
        tapTapButton?.setOnTouchListener(touchListener)
        qooButton?.setOnTouchListener(touchListener)
        telegramButton?.setOnTouchListener(touchListener)
        epicButton?.setOnTouchListener(touchListener)
    }

    /**
     * Returns true, after showing a toast, when the tap must stop. A checkbox missing from the
     * layout never blocks, because the null test comes first.
     */
    private fun showAgreementPromptIfUnchecked(): Boolean {
        if (agreeCheckBox != null && agreeCheckBox?.isChecked != true) {
            ToastUtil.showToast(this.activity, GameSdk.getInstance().resources.getString(R.string.sdk_agreement_content3))
            return true
        }
        return false
    }

    /**
     * The page-open event is tracked in onCreate, so it fires once per fragment instance and is
     * not repeated when the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccountTracker.trackLoginPageOpen()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("GSLoginFragment", "onCreateView")
        val root = inflater.inflate(R.layout.hw_fragment_login, container, false)
        // Order matters: bindViews fills the fields that setupClickListeners, setupAgreement and
        // showLastLoginFlag then use.
        bindViews(root)
        setupClickListeners()
        setupAgreement()
        showLastLoginFlag(root)
        return root
    }

    /**
     * Shared handler for the guest, Facebook and Google views, matched by view id. The agreement
     * check runs once here for all three.
     */
    override fun onClick(v: View) {
        if (showAgreementPromptIfUnchecked()) return

        val id = v.id
        if (id == R.id.ll_guest_login_new || id == R.id.bottom_login_guest) {
            HWLoginActivity.savedAction = "1"
            dialogController?.onGuestLogin()
            return
        }

        if (id == R.id.ll_fb_login_new || id == R.id.ll_fb_login || id == R.id.bottom_login_facebook) {
            HWLoginActivity.savedAction = "6"
            AccountTracker.trackFacebookClick()
            facebookHelper.start(this.activity)
            return
        }

        if (id == R.id.bottom_login_google || id == R.id.ll_google_login) {
            HWLoginActivity.savedAction = "8"
            AccountTracker.trackGoogleClick()
            // The waiting dialog is shown before sign-in starts; loginCallback's failure or cancel
            // handler closes it.
            this.showWaitingDialog("")
            GoogleSignInManager.signIn(requireActivity(), loginCallback)
        }
    }

    /**
     * Sends each activity result to every enabled provider's handler in turn, then handles the VK
     * and TikTok request codes here and turns them into loginCallback calls.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A handler runs only when its provider's InitData flag is on, matching the flags that
        // decide which buttons are visible.
        if (InitData.showFBLogin) {
            facebookHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showGoogleLogin) {
            GoogleSignInManager.onActivityResult(requireActivity(), requestCode, resultCode, data)
        }
        if (InitData.showTwitterLogin) {
            twitterHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showLineLogin) {
            lineHelper.onActivityResult(requestCode, resultCode, data)
        }
        if (InitData.showTelegramLogin) {
            TGLoginActivity.handleResult(requestCode, resultCode, data, loginCallback)
        }
        // The VK and TikTok branches are exclusive: the TikTok request code is checked only when
        // the VK branch is not taken.
        if (InitData.showVKLogin && requestCode == 1211) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // A missing "uid" extra gives -1, so the uid becomes "-1". A null intent gives
                    // null, which toString turns into "null".
                    val uid = data?.getLongExtra("uid", -1L)
                    val token = data?.getStringExtra("token")
                    Log.d("GSLoginFragment", "vk login success uid=$uid")
                    loginCallback.onSignInSuccess(uid.toString(), "", token, "", "14")
                }
                Activity.RESULT_CANCELED -> {
                    loginCallback.onSignInCancelled("14")
                }
                else -> {
                    val error = data?.getStringExtra("error").orEmpty()
                    loginCallback.onSignInFailed("14", error)
                }
            }
        } else if (InitData.showTiktok && requestCode == 1024) {
            // Any result code other than OK or CANCELED counts as a failure; a missing "error"
            // extra gives an empty message.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val accessToken = data?.getStringExtra("Access_Token")
                    val verifier = data?.getStringExtra("Code_Verifier")
                    Log.d("GSLoginFragment", "tiktok login success")
                    // On success the access token and code verifier take the accessToken and
                    // appToken slots, and open type "27" matches the TikTok tap.
                    loginCallback.onSignInSuccess("null", "", accessToken, verifier, "27")
                }
                Activity.RESULT_CANCELED -> loginCallback.onSignInCancelled("27")
                else -> loginCallback.onSignInFailed("27", data?.getStringExtra("error").orEmpty())
            }
        }
    }


    /**
     * EventBus calls this on the main thread for every posted NamedResult event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NamedResult) {
        // 登录失败事件目前不做处理
        if ("action.login_failed" == event.name) {
        }
    }

    override fun onStop() {
        Log.d("GSLoginFragment", "onStop")
        // The email dropdown is closed before super.onStop(), so it is not left showing over a
        // stopped fragment.
        layoutHelper?.dismissDropdown()
        super.onStop()
    }

    /**
     * Returning true marks the back press as consumed. GameDataManager is cleared before
     * dialogController is told the login was closed.
     */
    override fun handleBackPressed(): Boolean {
        AccountTracker.trackBackPress()
        GameDataManager.clear()
        dialogController?.onLoginClosed()
        return true
    }

}
