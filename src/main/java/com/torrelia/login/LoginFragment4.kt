/*
 * Builds a login screen that shows or hides the email form, logo, title and each social provider
 * entry from InitData, SdkConfig and GameSdk flags, then wires each entry to a login path. Each
 * login action first calls checkAgreement and stops while the agreement box is unchecked. Email,
 * forgot-password and guest actions go straight to dialogController. Third-party providers are
 * started through helpers that report to the shared loginCallback, and onActivityResult routes
 * returned activity results into that same callback. loginCallback logs Google and Facebook
 * outcomes, hides the waiting dialog on failure or cancel, and forwards every outcome to
 * dialogController.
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
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.sdk.TikTokLoginHelper

/**
 * The fragment is its own click listener for the Google, guest and Facebook views, and every other
 * button gets a separate lambda in bindClickListeners. Results leave the fragment through
 * dialogController.
 */
class LoginFragment4 : BaseWaitingFragment(), View.OnClickListener {

    private var logoImage: ImageView? = null
    private var titleText: TextView? = null
    /**
     * Filled in bindViews with the activity and the inflated root. The login button reads email
     * and password from it, and onStop dismisses its dropdown.
     */
    private var inputHelper: AccountInputView? = null
    private var forgotText: TextView? = null
    private var loginButton: TextView? = null

    // 社交按钮
    private var googleButton: ImageButton? = null
    private var guestButton: ImageButton? = null
    private var facebookButton: ImageButton? = null
    private var naverButton: ImageButton? = null
    private var twitterButton: ImageButton? = null
    private var lineButton: ImageButton? = null
    private var vkButton: ImageButton? = null
    private var appleButton: ImageButton? = null
    private var playGameButton: ImageButton? = null
    private var tapTapButton: ImageButton? = null
    private var qooButton: ImageButton? = null
    private var tiktokButton: ImageButton? = null

    // 布局容器
    private var googleLayout: LinearLayout? = null
    private var facebookLayout: LinearLayout? = null
    /**
     * Container for the guest and Facebook entries shown side by side. updateSocialButtons decides
     * whether it stays, and intervalText between the two entries is shown only when both are
     * visible.
     */
    private var guestAndFbLayout: LinearLayout? = null
    private var guestLoginLayout: LinearLayout? = null
    private var facebookLoginLayout: LinearLayout? = null
    private var emailPasswordLayout: LinearLayout? = null
    private var forgotRegisterLayout: LinearLayout? = null
    private var loginIconLayout: LinearLayout? = null

    private var clauseText: TextView? = null
    /**
     * Its checked state is what checkAgreement tests before each login action. initAgreement
     * either restores it from AgreementPrefs or forces it on.
     */
    private var agreeCheckBox: CheckBox? = null
    private var agreementLayout: LinearLayout? = null
    private var intervalText: TextView? = null

    // ---------- 第三方登录 Helper（懒加载） ----------
    private val facebookLogin: FacebookLoginHelper by lazy {
        // A lazy block runs on first access, after construction, so loginCallback is already
        // initialized when it is passed here even though it is declared further down the class.
        // The helpers that call requireActivity() need the fragment to be attached at that first
        // access, which comes from a click or from onActivityResult.
        FacebookLoginHelper().apply { init(loginCallback) }
    }
    private val naverLogin: NaverLogin by lazy {
        NaverLogin().apply { init(requireActivity(), loginCallback) }
    }
    private val twitterLogin: TwitterLoginHelper by lazy {
        TwitterLoginHelper().apply { init(requireActivity(), loginCallback) }
    }
    private val lineLogin: LineLoginHelper by lazy {
        LineLoginHelper().apply { init(requireActivity(), loginCallback) }
    }
    /**
     * Unlike the other helpers it gets no init call. loginCallback is passed on each login call
     * instead.
     */
    private val taptapLogin: TapLoginManager by lazy { TapLoginManager() }
    private val appleLogin: AppleLoginHelper by lazy {
        AppleLoginHelper().apply { init(loginCallback) }
    }

    // ---------- 生命周期 ----------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is logged on every creation, including recreation after a configuration change.
        SwitchAccountEventLogger.logShowLoginView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Log.d(TAG, "onCreateView")
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.hw_fragment_login_for_switch, container, false)
        // bindViews must run first, because bindClickListeners and initAgreement only touch the
        // fields it assigns. If the order were swapped, every safe call would hit null and no
        // listener would be set.
        bindViews(view)
        bindClickListeners()
        initAgreement()
        return view
    }

    /** 绑定所有视图引用，并根据配置控制可见性 */
    private fun bindViews(v: View) {
        // 账号输入帮助类
        inputHelper = AccountInputView(requireActivity(), v)

        // Logo & 标题
        logoImage = v.findViewById(R.id.iv_login_logo)
        titleText = v.findViewById(R.id.tv_title)

        // 表单 & 按钮
        forgotText = v.findViewById(R.id.tv_forgot)
        loginButton = v.findViewById(R.id.btn_login)

        // 社交按钮引用
        facebookButton = v.findViewById(R.id.ib_facebook)
        naverButton = v.findViewById(R.id.ib_naver)
        twitterButton = v.findViewById(R.id.ib_twitter)
        lineButton = v.findViewById(R.id.ib_line)
        vkButton = v.findViewById(R.id.ib_vk)
        appleButton = v.findViewById(R.id.ib_apple)
        playGameButton = v.findViewById(R.id.ib_playgame)
        tapTapButton = v.findViewById(R.id.ib_taptap)
        qooButton = v.findViewById(R.id.ib_qoo)
        tiktokButton = v.findViewById(R.id.ib_tiktok)
        googleButton = v.findViewById(R.id.ib_google)
        guestButton = v.findViewById(R.id.ib_guest)

        // 布局容器
        googleLayout = v.findViewById(R.id.ll_google_login)
        facebookLayout = v.findViewById(R.id.ll_fb_login)
        guestLoginLayout = v.findViewById(R.id.ll_guest_login_new)
        guestAndFbLayout = v.findViewById(R.id.ll_guest_and_fb)
        facebookLoginLayout = v.findViewById(R.id.ll_fb_login_new)
        intervalText = v.findViewById(R.id.interval_tv)
        emailPasswordLayout = v.findViewById(R.id.email_password_layout)
        forgotRegisterLayout = v.findViewById(R.id.ll_forgot_regist)
        loginIconLayout = v.findViewById(R.id.layout_login_ib)

        clauseText = v.findViewById(R.id.tv_clause_content)
        agreeCheckBox = v.findViewById(R.id.cb_agree)
        agreementLayout = v.findViewById(R.id.ll_agreement)

        // 关闭按钮
        v.findViewById<View>(R.id.ib_exit)?.setOnClickListener {
            // The Boolean result is ignored here. The call is made for its logging and its
            // onLoginClosed() side effect.
            handleBackPressed()
        }

        // ——— 根据背景 id 动态设置 ———
        val bgId = resources.getIdentifier(
            "bg_login_hw",
            "drawable",
            requireActivity().packageName
        )
        // getIdentifier returns 0 when no such drawable exists, and then the layout's own
        // background is kept.
        if (bgId != 0) {
            v.findViewById<FrameLayout>(R.id.frame_login)
                ?.setBackgroundResource(bgId)
        }

        // With email login off, the form, the forgot/register row and the login button are all
        // removed, so the login button's click listener can no longer be reached.
        if (!InitData.showEmailLogin) {
            emailPasswordLayout?.visibility = View.GONE
            forgotRegisterLayout?.visibility = View.GONE
            loginButton?.visibility = View.GONE

            // This shadows the outer bgId. When the email form is hidden, this background replaces
            // the one set above if the resource exists.
            val bgId = resources.getIdentifier(
                "bg_automatic_hw",
                "drawable",
                requireActivity().packageName
            )
            if (bgId != 0) {
                v.findViewById<FrameLayout>(R.id.frame_login)
                    ?.setBackgroundResource(bgId)
            }
        }

        // ——— Logo 与标题 ———
        logoImage?.visibility = if (SdkConfig.instance.showLogo) View.VISIBLE else View.GONE
        // Logo and title are mutually exclusive here. The landscape branch below may then hide
        // both.
        titleText?.visibility = if (SdkConfig.instance.showLogo) View.GONE else View.VISIBLE

        // ——— 根据登录方式控制各按钮可见性 ———
        googleLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        guestButton?.visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE
        twitterButton?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE

        // FB：Button 稍后可能在 updateSocialButtons() 中再隐藏
        facebookButton?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        naverButton?.visibility = if (InitData.showNaverLogin) View.VISIBLE else View.GONE
        lineButton?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        vkButton?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
        appleButton?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        playGameButton?.visibility = if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        tapTapButton?.visibility = if (InitData.showTapTapLogin) View.VISIBLE else View.GONE
        qooButton?.visibility = if (InitData.showQooLogin) View.VISIBLE else View.GONE
        tiktokButton?.visibility = if (InitData.showTiktok) View.VISIBLE else View.GONE

        // 横屏默认登录样式
        if (UiUtils.isLandscape(requireContext()) && InitData.showEmailLogin && !SdkConfig.instance.skipLoginTypeCheck) {
            // A null init result becomes an empty list. That gives 0 and 0, so the branch below is
            // skipped.
            val types = GameDataManager.initData?.loginTypes ?: emptyList()
            // 计算不为 "13" 的登录类型个数
            val nonEmailCount = types.count { it != "13" }
            // Examples: ["13","8","6"] gives a count of 2, so logo and title are hidden.
            // ["13","8"] gives a count of 1 and a size of 2, so nothing changes.
            if (nonEmailCount > 1 || types.size > 2) {
                // 隐藏 Logo & Title
                logoImage?.visibility = View.GONE
                // Whenever the outer landscape condition holds, updateSocialButtons is skipped,
                // whether or not this count test passes. The guest-and-Facebook container then
                // keeps the visibility the layout gave it.
                titleText?.visibility = View.GONE
                // 显示独立的 Google 登录图标
                if (InitData.showGoogleLogin) {
                    googleButton?.visibility = View.VISIBLE
                    googleLayout?.visibility = View.GONE
                }
            }
        } else {
            // 非横屏或不显示邮箱，也要更新社交按钮可见性
            updateSocialButtons()
        }
    }

    /**
     * 根据 InitData 中各种 show 开关和 GameSdk 配置，决定哪些社交按钮可见。
     */
    private fun updateSocialButtons() {
        // —— 1. FB 布局与单独 Button 的可见性 —— //
        // 如果配置要求显示 Facebook 大按钮，就显示 facebookLayout，隐藏 facebookButton
        if (InitData.showFBLogin && GameSdk.getInstance().config.showFacebookLargeBtn()) {
            // Large-button mode takes priority: the compact facebookButton is hidden. Because
            // facebookLayout is now visible, the whole guest-and-Facebook block below is skipped.
            facebookLayout?.visibility = View.VISIBLE
            facebookButton?.visibility = View.GONE
        }

        // 重新判断一次 facebookLayout 的最终可见性
        val isFbLayoutVisible = facebookLayout?.visibility == View.VISIBLE

        // —— 2. GuestAndFB 容器的显示逻辑 —— //
        if (!isFbLayoutVisible) {
            // The size counts all configured login types, not only visible ones. For example, 3
            // types with Facebook on pass the test. 4 types including "13" pass only when guest
            // and Facebook are both on. 5 or more types always fall to the else branch and hide
            // the container.
            val size = GameDataManager.initData.loginTypes.size
            val showFb = InitData.showFBLogin
            val showGuest = InitData.showGuestLogin
            val hasEmailLogin = GameDataManager.initData.loginTypes.contains("13")

            // 登录方式 ≤3 且包含 Guest/FB 任意一个，或者等于 4 且包含 "13" 并同时包含 Guest/FB
            if ((size <= 3 && (showFb || showGuest)) || (size == 4 && hasEmailLogin && showGuest && showFb)) {
                // Inside the container each provider keeps either its compact button or its row.
                // An enabled provider loses its standalone button in favor of the row, and a
                // disabled one loses its row.
                guestAndFbLayout?.visibility = View.VISIBLE

                // —— 2.1. 游客入口（Guest） - 根据开关隐藏单独 Button 或隐藏布局 —— //
                if (InitData.showGuestLogin) {
                    guestButton?.visibility = View.GONE
                } else {
                    guestLoginLayout?.visibility = View.GONE
                }

                // —— 2.2. FB 入口逻辑 —— //
                if (InitData.showFBLogin) {
                    facebookButton?.visibility = View.GONE
                } else {
                    facebookLoginLayout?.visibility = View.GONE
                }

                // 如果游客和FB都要显示，就显示 intervalText（“或者” 文本），否则隐藏
                if (guestLoginLayout?.visibility == View.VISIBLE && facebookLoginLayout?.visibility == View.VISIBLE) {
                    intervalText?.visibility = View.VISIBLE
                } else {
                    intervalText?.visibility = View.GONE
                }

                // 如果只有 guestLoginLayout 隐藏，只留下 FB，则显示 facebookLayout
                if (guestLoginLayout?.visibility == View.GONE && facebookLoginLayout?.visibility == View.VISIBLE) {
                    // Example: with Facebook on and guest off, only the Facebook row is left. If
                    // that row is visible, the container is dropped and the single facebookLayout
                    // is shown in its place. facebookButton was already hidden in the step above.
                    guestAndFbLayout?.visibility = View.GONE
                    // 将“单独 FB 入口”展示出来
                    facebookLayout?.visibility = View.VISIBLE
                }
            } else {
                // Hides the container when the count rules fail. The standalone guest and Facebook
                // buttons keep the visibility bindViews gave them.
                guestAndFbLayout?.visibility = View.GONE
            }
        }
    }

    /** 初始化协议区域与勾选状态 */
    private fun initAgreement() {
        AccountApi.prepare()

        if (GameSdk.getInstance().getConfig().showLoginServicesAndPrivacyPolicy()) {
            agreementLayout?.visibility = View.VISIBLE
            UiUtils.applyAgreementLinks(requireActivity(), clauseText)
            // Shows the last choice saved in AgreementPrefs, so a user who agreed once does not
            // have to tick the box again.
            agreeCheckBox?.isChecked = AgreementPrefs.isAgreed(requireContext())
        } else {
            agreementLayout?.visibility = View.GONE
            // With the agreement area hidden, the box is forced checked, so checkAgreement()
            // returns false and never blocks a login.
            agreeCheckBox?.isChecked = true
        }

        // The listener is attached after the initial isChecked is set, so restoring or forcing the
        // state does not write back to AgreementPrefs.
        agreeCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            AgreementPrefs.setAgreed(requireContext(), isChecked)
        }
    }

    /**
     * setOnTouchListener triggers the ClickableViewAccessibility lint check. The touch listener
     * below returns false, so each view still handles the event itself and its click listener
     * fires as usual.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindClickListeners() {
        // These seven views share onClick, which dispatches on view id. Every other button gets
        // its own lambda below with its own agreement check.
        googleLayout?.setOnClickListener(this)
        googleButton?.setOnClickListener(this)

        guestButton?.setOnClickListener(this)
        guestLoginLayout?.setOnClickListener(this)

        facebookButton?.setOnClickListener(this)
        facebookLayout?.setOnClickListener(this)
        facebookLoginLayout?.setOnClickListener(this)

        // The reset-password screen is opened through dialogController. Nothing is read from the
        // form on this path.
        forgotText?.setOnClickListener { v ->
            if (checkAgreement()) return@setOnClickListener
            dialogController?.onOpenResetPassword()
        }

        loginButton?.setOnClickListener(ClickListenerWrapper { v ->
            if (checkAgreement()) return@ClickListenerWrapper
            // A null input helper ends the click silently.
            val email = inputHelper?.getEmail() ?: return@ClickListenerWrapper
            val password = inputHelper?.getPwd() ?: return@ClickListenerWrapper
            // When either field is empty, nothing is sent and no message is shown.
            if (email.isNotEmpty() && password.isNotEmpty()) {
                // Only this path reaches onEmailLogin. The fields are passed as read, with no
                // trimming or format check here.
                dialogController?.onEmailLogin(email, password)
            }
        })

        playGameButton?.setOnClickListener { v ->
            if (checkAgreement()) return@setOnClickListener
            // Play Games, TapTap and Qoo take loginCallback on each call. Naver, Twitter, Line,
            // Facebook and Apple received it when their lazy helper was created.
            PlayGamesManager.signIn(requireActivity(), loginCallback)
        }

        naverButton?.setOnClickListener { v ->
            if (checkAgreement()) return@setOnClickListener
            // The first tap creates naverLogin through its lazy block. Here activity is the
            // nullable property, unlike the requireActivity() used inside that block.
            naverLogin.signIn(activity)
        }

        twitterButton?.setOnClickListener { v ->
            if (checkAgreement()) return@setOnClickListener
            twitterLogin.signIn(activity)
        }

        lineButton?.setOnClickListener { v ->
            if (checkAgreement()) return@setOnClickListener
            lineLogin.signIn(activity)
        }

        vkButton?.setOnClickListener { v ->
            if (checkAgreement()) return@setOnClickListener
            // VK and TikTok receive no callback here. Only the matching request-code branch of
            // onActivityResult turns their result into loginCallback calls.
            VKLoginHelper.start(requireActivity())
        }

        appleButton?.setOnClickListener { v ->
            Log.d(TAG, "appleLogin")
            if (checkAgreement()) return@setOnClickListener
            appleLogin.login(activity)
        }

        tapTapButton?.setOnClickListener { v ->
            if (checkAgreement()) return@setOnClickListener
            taptapLogin.login(requireActivity(), loginCallback)
        }

        qooButton?.setOnClickListener { v ->
            if (checkAgreement()) return@setOnClickListener
            // As with Google, the waiting dialog is shown first, and only loginCallback's failure
            // or cancel handlers hide it.
            showWaitingDialog("")
            QooAppLoginManager.login(requireActivity(), loginCallback)
        }

        tiktokButton?.setOnClickListener { v ->
            if (checkAgreement()) return@setOnClickListener
            TikTokLoginHelper.start(requireActivity())
        }

        // 给社交按钮加点击透明度效果
        val touchListener = View.OnTouchListener { v, event ->
            when (event.action) {
                // ACTION_CANCEL also restores full opacity, so a press that slides off or is
                // interrupted does not leave the button dimmed.
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs after the alpha change.
            false
        }
        googleButton?.setOnTouchListener(touchListener)
        guestButton?.setOnTouchListener(touchListener)
        facebookButton?.setOnTouchListener(touchListener)
        naverButton?.setOnTouchListener(touchListener)
        lineButton?.setOnTouchListener(touchListener)
        twitterButton?.setOnTouchListener(touchListener)
        vkButton?.setOnTouchListener(touchListener)
        appleButton?.setOnTouchListener(touchListener)
        playGameButton?.setOnTouchListener(touchListener)
        tapTapButton?.setOnTouchListener(touchListener)
        qooButton?.setOnTouchListener(touchListener)
    }

    /**
     * 用户点击时，若未勾选协议，则弹 Toast 并返回 true
     */
    private fun checkAgreement(): Boolean {
        // A missing checkbox never blocks. Returning true means the caller must stop.
        if (agreeCheckBox != null && !agreeCheckBox!!.isChecked) {
            // The message text is read through GameSdk's context rather than the fragment's.
            ToastUtil.showToast(
                activity,
                GameSdk.getInstance().context.getString(R.string.sdk_agreement_content3)
            )
            return true
        }
        return false
    }


    /**
     * This always returns true after notifying dialogController.
     */
    override fun handleBackPressed(): Boolean {
        // The close button wired in bindViews also lands here, with the log written before
        // dialogController is notified.
        SwitchAccountEventLogger.logSwitchLoginBack()
        dialogController?.onLoginClosed()
        return true
    }

    // ---------- 点击事件 ----------

    override fun onClick(v: View) {
        // This one check covers every id dispatched below.
        if (checkAgreement()) return
        // Only the seven ids registered with this listener appear here. Any other id falls through
        // and does nothing, after the agreement check has already run.
        when (v.id) {
            R.id.ll_guest_login_new,
            R.id.ib_guest -> {
                // Guest login uses no third-party helper. dialogController handles it directly,
                // and no waiting dialog is shown.
                dialogController?.onGuestLogin()
            }

            R.id.ll_fb_login,
            R.id.ll_fb_login_new,
            R.id.ib_facebook -> {
                SwitchAccountEventLogger.logFbLoginStart()
                // The first Facebook click creates the helper. Its result comes back through
                // onActivityResult, which forwards it only while showFBLogin is on.
                facebookLogin.login(activity)
            }

            R.id.ll_google_login,
            R.id.ib_google -> {
                SwitchAccountEventLogger.logGoogleLoginStart()
                // The error and cancel callbacks hide this dialog. Success leaves it to
                // dialogController.
                showWaitingDialog("")
                GoogleSignInManager.signIn(requireActivity(), loginCallback)
            }
        }
    }

    // ---------- 回调处理 ----------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each enabled provider helper is given every activity result. Only the VK and TikTok
        // branches here filter on a request code.
        super.onActivityResult(requestCode, resultCode, data)

        // Facebook
        if (InitData.showFBLogin) {
            // Reading facebookLogin here creates the helper if no Facebook click has happened yet.
            facebookLogin.onActivityResult(requestCode, resultCode, data)
        }
        // Google
        if (InitData.showGoogleLogin) {
            GoogleSignInManager
                .onActivityResult(requireActivity(), requestCode, resultCode, data)
        }
        // Twitter
        if (InitData.showTwitterLogin) {
            twitterLogin.onActivityResult(requestCode, resultCode, data)
        }
        // LINE
        if (InitData.showLineLogin) {
            lineLogin.onActivityResult(requestCode, resultCode, data)
        }
        // VK
        if (InitData.showVKLogin && requestCode == 1211) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // uid is a Long?. A null Intent gives null, which becomes the string "null"
                    // below. A missing extra gives -1, which becomes the string "-1".
                    val uid = data?.getLongExtra("uid", -1)
                    val token = data?.getStringExtra("token")
                    Log.d(TAG, "vk login success uid=$uid")
                    // The arguments are userId, userName, accessToken, appToken and openType, in
                    // that order. VK supplies only the uid and token, with empty strings elsewhere
                    // and "14" as the type.
                    loginCallback.onSignInSuccess(
                        "$uid",
                        "",
                        token ?: "",
                        "",
                        "14"
                    )
                }

                // Any result code other than OK or CANCELED is treated as a failure in the else
                // branch below.
                Activity.RESULT_CANCELED -> {
                    loginCallback.onSignInCancelled("14")
                }

                else -> {
                    // A missing error extra or a null Intent yields an empty message, and
                    // onSignInFailed is still called.
                    val errorMsg = data?.getStringExtra("error") ?: ""
                    loginCallback.onSignInFailed("14", errorMsg)
                }
            }
        }
        // TikTok
        if (InitData.showTiktok && requestCode == 1024) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val accessToken = data?.getStringExtra("Access_Token")
                    val codeVerifier = data?.getStringExtra("Code_Verifier")
                    Log.d(TAG, "tiktok login success")
                    // TikTok supplies no user id, so the literal text "null" is sent as userId.
                    // The access token goes in the accessToken slot, the code verifier in the
                    // appToken slot, and "27" is the type.
                    loginCallback.onSignInSuccess(
                        "null",
                        "",
                        accessToken ?: "",
                        codeVerifier ?: "",
                        "27"
                    )
                }

                Activity.RESULT_CANCELED -> {
                    loginCallback.onSignInCancelled("27")
                }

                else -> {
                    val errorMsg = data?.getStringExtra("error") ?: ""
                    loginCallback.onSignInFailed("27", errorMsg)
                }
            }
        }
    }

    // ---------- SDK 回调封装 ----------

    private val loginCallback: NoOpTracker = object : NoOpTracker() {
        // The VK and TikTok branches of onActivityResult call these methods directly. The other
        // providers receive this object from the fragment.
        override fun onSignInSuccess(
            userId: String,
            userName: String,
            accessToken: String,
            appToken: String,
            openType: String
        ) {
            Log.d(TAG, "loginSuccessful $openType")
            // Only types "8" and "6" get a success event, the same pair that onClick logs start
            // events for. Every other type is only written to Log.
            when (openType) {
                "8" -> {
                    SwitchAccountEventLogger.logGoogleLoginSuccess()
                }

                "6" -> {
                    SwitchAccountEventLogger.logFbLoginSuccess()
                }
            }
            // The success path does not hide the waiting dialog here. Only the error and cancel
            // paths below do.
            dialogController?.onLoginSuccess(userId, userName, accessToken, appToken, openType)
        }

        override fun onSignInFailed(type: String, errorMessage: String) {
            Log.d(TAG, "loginError $errorMessage")

            when (type) {
                "8" -> {
                    SwitchAccountEventLogger.logGoogleLoginFail(errorMessage)
                }

                "6" -> {
                    SwitchAccountEventLogger.logFbLoginFail(errorMessage)
                }
            }
            // The dialog is hidden before dialogController is told. The hide call runs even for
            // providers that never showed a dialog.
            hideWaitingDialog()
            dialogController?.onLoginError(errorMessage)
        }

        override fun onSignInCancelled(type: String) {
            Log.d(TAG, "loginCancel")

            when (type) {
                "8" -> {
                    SwitchAccountEventLogger.logGoogleLoginCancel()
                }

                "6" -> {
                    SwitchAccountEventLogger.logFbLoginCancel()
                }
            }
            hideWaitingDialog()
            dialogController?.onLoginCancelled()
        }
    }

    // ---------- EventBus 订阅 ----------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NamedResult) {
        // Re-enables the email login button when an event with this name arrives on the main
        // thread. Events with any other name are ignored.
        if ("action.login_failed" == event.name) {
            loginButton?.isClickable = true
        }
    }

    // ---------- 生命周期扩展 ----------

    override fun onStop() {
        Log.d(TAG, "onStop")
        // The dropdown is dismissed before super.onStop().
        inputHelper?.dismissDropdown()
        super.onStop()
    }

    companion object {
        /**
         * Tag shared by every Log.d call in this class.
         */
        private const val TAG = "GSLoginFragment"
    }
}
