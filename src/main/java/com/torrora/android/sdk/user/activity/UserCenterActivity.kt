/*
 * Shows the signed-in user's account center: it reads cached user, bind and init data from
 * LoginDataStore and InitData, decides which login rows, side-menu entries and banners are
 * visible, and wires each row to bind, unbind, password, email or web pages. onCreate leaves at
 * once with a toast when no user is cached; otherwise it runs initViews, initSideMenu and
 * updateLoginOptions in that order, then asks the presenter to load user info. Later refreshes
 * come through onUserValid, main-thread EventBus handlers and onActivityResult, and each re-reads
 * the same cached store. Opening through start and closing through finish both notify GameSdk of
 * the user center state.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.DMAOptionUserCenterActivity
import com.torrora.android.sdk.activity.WebActivity
import com.torrora.android.sdk.dma.DMAOptionUI2ConfigActivity
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.innerbean.ThirdInfo
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.switchaccount.SwitchAccountActivity
import com.core.login.AppUtils
import com.torrelia.login.BindAccountHelper
import com.torrelia.login.CallbackRegistry
import com.torrelia.login.ConnectManager
import com.torrelia.login.DefaultLoginHandler
import com.core.login.LoginDataStore
import com.torrelia.login.LogoutDialog
import com.torrelia.login.NamedResult
import com.torrelia.login.PayManager
import com.torrelia.login.SdkConfig
import com.core.login.StatsReporter
import com.torrelia.login.UserInfoPresenter
import com.torrelia.login.UserInfoView
import org.json.JSONObject

/**
 * Acts as the view for its own UserInfoPresenter: createPresenter passes this instance in, and the
 * presenter's callbacks land in onUserValid and showMessage.
 */
class UserCenterActivity : MvpBaseActivity<UserInfoPresenter>(), UserInfoView {

    /**
     * All view fields start null and are filled by initViews; every use goes through ?. so a
     * layout without a given id just skips that step.
     */
    private var userHeadImage: ImageView? = null
    private var accountCenterLayout: LinearLayout? = null
    private var logoutText: TextView? = null
    private var trashLayout: LinearLayout? = null

    private var roleIdLayout: LinearLayout? = null
    private var roleIdText: TextView? = null
    private var copyRoleIdButton: TextView? = null
    //Third login types
    private var googleLayout: LinearLayout? = null
    private var taptapLayout: LinearLayout? = null
    private var naverLayout: LinearLayout? = null
    private var facebookLayout: LinearLayout? = null
    private var appleLayout: LinearLayout? = null
    private var epicLayout: LinearLayout? = null
    private var emailLayout: LinearLayout? = null
    private var twitterLayout: LinearLayout? = null
    private var lineLayout: LinearLayout? = null
    private var vkLayout: LinearLayout? = null
    private var playLayout: LinearLayout? = null


    /**
     * Side-menu entries; initSideMenu decides their visibility and click targets once, and
     * sideUserLayout is always hidden there.
     */
    private var sideLayout: LinearLayout? = null
    private var sideUserLayout: LinearLayout? = null
    private var sideGameLayout: LinearLayout? = null
    private var sideGiftLayout: LinearLayout? = null
    private var sideRedeemLayout: LinearLayout? = null
    private var customServiceLayout: LinearLayout? = null

    /**
     * nickNameText is only written while it is blank, and walletBalanceText is only shown when the
     * wallet flag is set.
     */
    private var bindStatusText: TextView? = null
    private var nickNameText: TextView? = null
    private var walletBalanceText: TextView? = null
    private var userIdText: TextView? = null

    companion object {
        /**
         * Launches the account center, then tells GameSdk about the state change; finish sends the
         * matching notice on the way out, so the two calls pair up.
         */
        fun start(activity: Activity) {
            val starter = Intent(activity, UserCenterActivity::class.java)
            activity.startActivity(starter)
            GameSdk.getInstance().notifyUserCenterState(activity)
        }
    }

    /**
     * Copies wallet and name data into the header. The balance is shown only when showWallet is
     * true and nothing here hides it again, so once shown it stays for the life of this activity.
     */
    private fun updateAccountInfo() {
        LoginDataStore.userCenterData?.let {
            Log.d("GSUserCenterAct", "showWallet ${it.showWallet}")
            if (it.showWallet) {
                // Label, currency and amount are joined with no separators, e.g. label "Balance:",
                // currency "USD" and amount 12.5 give "Balance:USD12.5".
                walletBalanceText?.text = "${getString(R.string.hw_accountCenter_account_balance)}${it.currency}${it.amountBalance}"
                walletBalanceText?.visibility = View.VISIBLE
            }
        }
        // If the view is missing, its text is null and toString gives "null", which is not blank,
        // so the username lookup is skipped; a name written earlier is never replaced.
        if (nickNameText?.text.toString().isBlank()) {
            LoginDataStore.userData?.username?.let {
                nickNameText?.text = it
            }
        }
    }

    /**
     * Rebuilds the whole login section from cached data, so it can run repeatedly: after onCreate,
     * after activity results and on userinfo_update events. Each row's visibility comes straight
     * from one InitData flag, and the method ends by passing the activity to
     * DefaultLoginHandler.onCreateHandler.
     */
    private fun updateLoginOptions() {
        updateAccountInfo()
        emailLayout?.visibility = if (InitData.showEmailLogin) View.VISIBLE else View.GONE
        googleLayout?.visibility = if (InitData.showGoogleLogin) View.VISIBLE else View.GONE
        facebookLayout?.visibility = if (InitData.showFBLogin) View.VISIBLE else View.GONE
        twitterLayout?.visibility = if (InitData.showTwitterLogin) View.VISIBLE else View.GONE
        lineLayout?.visibility = if (InitData.showLineLogin) View.VISIBLE else View.GONE
        appleLayout?.visibility = if (InitData.showAppleLogin) View.VISIBLE else View.GONE
        epicLayout?.visibility = if (InitData.showEpicLogin) View.VISIBLE else View.GONE
        // These three rows have no cached field and are looked up by id on every call.
        findViewById<View>(R.id.accountCenter_tiktok)?.visibility = if (InitData.showTiktok) View.VISIBLE else View.GONE
        findViewById<View>(R.id.accountCenter_kakao)?.visibility = if (InitData.showKaKaoLogin) View.VISIBLE else View.GONE
        findViewById<View>(R.id.accountCenter_telegram)?.visibility = if (InitData.showTelegramLogin) View.VISIBLE else View.GONE

        naverLayout?.visibility = if (InitData.showNaverLogin) View.VISIBLE else View.GONE

        vkLayout?.visibility = if (InitData.showVKLogin) View.VISIBLE else View.GONE
        playLayout?.visibility = if (InitData.showPlayGameLogin) View.VISIBLE else View.GONE
        taptapLayout?.visibility = if (InitData.showTapTapLogin) View.VISIBLE else View.GONE


        // openType is turned into a string before matching, so a null user or null openType
        // becomes "null" and falls to the default head; openType 8 becomes "8" and picks the
        // google icon.
        when(LoginDataStore.userData?.openType.toString()) {
            "6" -> {
                userHeadImage?.setImageResource(R.drawable.hw_icon_1_facebook)
            }
            "8" -> {
                userHeadImage?.setImageResource(R.drawable.hw_icon_1_google)
            }
            "9" -> {
                userHeadImage?.setImageResource(R.drawable.hw_icon_1_naver)
            }
            "10" -> {
                userHeadImage?.setImageResource(R.drawable.hw_icon_1_twitter)
            }
            "11" -> {
                userHeadImage?.setImageResource(R.drawable.hw_icon_1_line)
            }
            "16" -> {
                userHeadImage?.setImageResource(R.drawable.hw_icon_1_apple)
            }
            "21" -> {
                userHeadImage?.setImageResource(R.drawable.hw_icon_1_taptap)
            }

            else -> {
                userHeadImage?.setImageResource(R.drawable.account_center_head_default)
            }
        }
        // The listener is set even when the next step hides the row; hiding only makes it
        // unreachable.
        trashLayout?.setOnClickListener {
            GameSdk.getInstance().showTrashAccount(this)
        }
        // Either the game config or SdkConfig can hide the row; it is shown only when neither asks
        // to hide it.
        if (GameSdk.getInstance().getGameConfig().disableTrashAccount() || SdkConfig.getInstance().hideTrashAccount) {
            trashLayout?.visibility = View.GONE
        } else {
            trashLayout?.visibility = View.VISIBLE
        }
        //游客显示红点提示，非游客显示绑定状态
        if (LoginDataStore.userData?.isGuest == true) {
            findViewById<View>(R.id.iv_red_tips)?.visibility = View.VISIBLE

        } else {
            // Only non-guests get the bound status text; for guests the text view is left as the
            // layout holds it.
            bindStatusText?.setText(getString(R.string.hw_accountCenter_status_isBinding))
            findViewById<View>(R.id.iv_red_tips)?.visibility = View.GONE
        }
        //获取绑定信息并设置bind绑定按钮
        var bindAll = true
        // bindAll starts true and turns false when any non-null entry whose bid, as a string, is
        // contained in loginTypes is unbound; other entries are ignored. With no bind info,
        // bindAll stays true and the reward hint is hidden. E.g. an entry with bid 8 and isBind
        // false, with loginTypes containing "8", shows tv_bind_reward.
        val bindInfo = LoginDataStore.userData?.bindInfo
        bindInfo?.toMap()?.let {
            for ((key, thirdInfo) in it) {
                thirdInfo?.let { info ->
                    if (LoginDataStore.initData.loginTypes.contains(info.bid.toString())) {
                        Log.d("GSUserCenterAct", "bindInfo ${info.bid},isBind ${info.isBind}")
                        if (!info.isBind) bindAll = false
                    }
                }

            }
        }
        if (bindAll) {
            findViewById<View>(R.id.tv_bind_reward)?.visibility = View.GONE
        } else {
            findViewById<View>(R.id.tv_bind_reward)?.visibility = View.VISIBLE
        }

        // Each call pairs a title and an openType code with one bind entry and its label and
        // action views; the code is what BindAccountHelper receives when the action is tapped.
        bindAccountRow(getString(R.string.hw_accountCenter_email), "13", bindInfo?.bindEmail, findViewById<TextView>(R.id.tv_email), findViewById<TextView>(R.id.tv_email_bind))
        bindAccountRow("Google", "8", bindInfo?.bindGoogle, findViewById<TextView>(R.id.tv_googleplus), findViewById<TextView>(R.id.tv_googleplus_bind))
        bindAccountRow("Facebook", "6", bindInfo?.bindFB, findViewById<TextView>(R.id.tv_facebook), findViewById<TextView>(R.id.tv_facebook_bind))
        bindAccountRow("Apple", "16", bindInfo?.signApple, findViewById<TextView>(R.id.tv_apple), findViewById<TextView>(R.id.tv_apple_bind))
        bindAccountRow("Naver", "9", bindInfo?.bindNaver, findViewById<TextView>(R.id.tv_naver), findViewById<TextView>(R.id.tv_naver_bind))
        bindAccountRow("Twitter", "10", bindInfo?.bindTwitter, findViewById<TextView>(R.id.tv_twitter), findViewById<TextView>(R.id.tv_twitter_bind))
        bindAccountRow("Line", "11", bindInfo?.bindLine, findViewById<TextView>(R.id.tv_line), findViewById<TextView>(R.id.tv_line_bind))
        bindAccountRow("VK", "14", bindInfo?.bindVK, findViewById<TextView>(R.id.tv_vk), findViewById<TextView>(R.id.tv_vk_bind))
        bindAccountRow("Play Game", "17", bindInfo?.bindPlay, findViewById<TextView>(R.id.tv_play), findViewById<TextView>(R.id.tv_play_bind))
        bindAccountRow("TapTap", "21", bindInfo?.bdTapTap, findViewById<TextView>(R.id.tv_taptap), findViewById<TextView>(R.id.tv_taptap_bind))

        bindAccountRow("TikTok", "27", bindInfo?.bdTiktok, findViewById<TextView>(R.id.tv_tiktok), findViewById<TextView>(R.id.tv_tiktok_bind))

        bindAccountRow("KaKao", "31", bindInfo?.bdKakao, findViewById<TextView>(R.id.tv_kakao), findViewById<TextView>(R.id.tv_kakao_bind))

        bindAccountRow("Telegram", "32", bindInfo?.bdTelegram, findViewById<TextView>(R.id.tv_telegram), findViewById<TextView>(R.id.tv_telegram_bind))
        bindAccountRow("Epic", "33", bindInfo?.bdEpic, findViewById<TextView>(R.id.tv_epic), findViewById<TextView>(R.id.tv_epic_bind))



        DefaultLoginHandler.onCreateHandler(this)
    }

    /**
     * Sets one bind row's label, action text and click target. A bound entry with a non-blank
     * account name gets it appended in brackets, cut to its first 15 characters plus "..." when
     * longer, so a 20-character name loses its last 5. Later branches overwrite the text and
     * listener set first, so the last matching rule wins.
     */
    private fun bindAccountRow(title: String, openType: String, info: ThirdInfo?, valueView: TextView?, actionView: TextView?) {
        valueView?.text = title
        if (info?.isBind == true) {
            info.otherAccountName.let {
                if (it.isNotBlank()) {
                    var str = it
                    if (str.length > 15) {
                        str = "${str.substring(0, 15)}..."
                    }
                    valueView?.text = "$title ( $str )"
                }
            }
            actionView?.text = getString(R.string.hw_accountCenter_unbind)
        } else {
            actionView?.text = getString(R.string.hw_accountCenter_bind)
        }
        // The default action passes the current bound state along with the openType code.
        actionView?.setOnClickListener {
            BindAccountHelper.bindAccount(this, info?.isBind == true, openType)
        }
        if (info?.isBind == true) {
            // The test uses the entry's own bid, not the openType argument, so the password and
            // email actions follow whichever entry reports bid 13.
            if (info.bid.toString() == "13") {
                actionView?.setText(R.string.hw_accountCenter_changePassword)
                actionView?.setOnClickListener {
                    ChangePwdActivity.start(this)
                }
                // When the ChangeBindEmail page is valid, the action changes the bound email
                // instead, and password change moves to the separate ll_change_pwd row.
                if (AppUtils.isValidPage(this,"ChangeBindEmail")){
                    actionView?.setText(R.string.qg_accountCenter_to_change)
                    actionView?.setOnClickListener {
                        EmailBindChangeActivity.start(this)

                    }
                    findViewById<View>(R.id.ll_change_pwd)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.tv_change_pwd)?.setOnClickListener {
                        ChangePwdActivity.start(this)
                    }
                }


            } else {
                // With unbinding disabled, a bound non-email row shows the bound text and loses
                // its listener, so tapping does nothing.
                if (SdkConfig.getInstance().disableUnbind) {
                    actionView?.setText(R.string.hw_accountCenter_bind_ed)
                    actionView?.setOnClickListener(null)
                }
            }
        }
    }

    /**
     * Looks up every cached view and sets up the parts that do not change on refresh: logout,
     * back, role id copy, uid, DMA and czPtb entries. It runs once from onCreate, before
     * updateLoginOptions reads the fields it fills.
     */
    private fun initViews() {
        userHeadImage = findViewById(R.id.account_center_user_head)
        accountCenterLayout = findViewById(R.id.account_center)
        logoutText = findViewById(R.id.tv_logoutAccount)
        trashLayout = findViewById(R.id.ll_trash)
        roleIdText = findViewById(R.id.tv_accountCenter_role_id)
        copyRoleIdButton = findViewById(R.id.tv_accountCenter_copy)
        roleIdLayout = findViewById(R.id.accountCenter_role_id)
        googleLayout = findViewById(R.id.accountCenter_google)
        taptapLayout = findViewById<LinearLayout>(R.id.accountCenter_taptap)
        naverLayout = findViewById(R.id.accountCenter_naver)
        facebookLayout = findViewById(R.id.accountCenter_facebook)
        appleLayout = findViewById(R.id.accountCenter_apple)
        epicLayout = findViewById(R.id.accountCenter_epic)
        emailLayout = findViewById(R.id.accountCenter_email)
        twitterLayout = findViewById(R.id.accountCenter_twitter)
        lineLayout = findViewById(R.id.accountCenter_line)
        vkLayout = findViewById(R.id.accountCenter_vk)
        playLayout= findViewById(R.id.accountCenter_play)
        sideLayout = findViewById(R.id.ll_account_side)
        sideUserLayout = findViewById(R.id.ll_account_side_user)
        sideGameLayout = findViewById(R.id.ll_account_side_game)
        sideGiftLayout = findViewById(R.id.ll_account_side_gift)
        sideRedeemLayout = findViewById(R.id.ll_account_side_redeem)
        customServiceLayout = findViewById(R.id.ll_custom_service)
        bindStatusText = findViewById(R.id.tv_bindStatus)
        nickNameText = findViewById(R.id.tv_nick_name)
        walletBalanceText = findViewById(R.id.tv_wallet_balance)
        userIdText = findViewById(R.id.tv_userId)

        // The two flags are read separately; with both set the button is hidden yet still
        // relabelled.
        if (SdkConfig.getInstance().hideLogout)
            logoutText?.visibility = View.GONE
        if (SdkConfig.getInstance().useSwitchAccount)
            logoutText?.setText(getString(R.string.gs_switch_account_title_and_btn))
        //返回键
        findViewById<View>(R.id.fl_finish)?.setOnClickListener {
            onBackPressed()
        }
        //如果GameSdk.roleId存在则设置roleIdLayout的可见性为View.VISIBLE，并设置角色ID
        if (!TextUtils.isEmpty(GameSdk.roleId)) {
            roleIdLayout?.visibility = View.VISIBLE
            roleIdText?.text = GameSdk.roleId
            // The click reads GameSdk.roleId again at tap time, so the copied text is whatever
            // roleId holds then.
            copyRoleIdButton?.setOnClickListener {
                Log.d("GSUserCenterAct", "copy btn")
                val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", GameSdk.roleId)
                clipboard.setPrimaryClip(clip)
                showToast(getString(R.string.hw_accountCenter_copy_success))
            }
        }

        if (SdkConfig.getInstance().showUid) {
            userIdText?.visibility = View.VISIBLE
            // A null uid shows as "uid: " with nothing after it.
            userIdText?.text = "uid: ${LoginDataStore.userData?.uid ?: ""}"
        }

        // Taps do nothing once the cached user is gone. With useSwitchAccount the click is counted
        // and the switch screen opens; otherwise the account center is hidden while LogoutDialog
        // is open, and DialogCallback shows it again on either outcome.
        logoutText?.setOnClickListener {
            if (LoginDataStore.userData != null) {
                if (SdkConfig.getInstance().useSwitchAccount) {
                    StatsReporter.logClickSwitch()
                    SwitchAccountActivity.startSwitchAccount(this)
                } else {
                    val dialog = LogoutDialog(this,true, DialogCallback(this))
                    accountCenterLayout?.visibility = View.GONE
                    dialog.show()
                }


            }
        }


        // Three outcomes: showDmaOption in a DMA country opens DMAOptionUserCenterActivity;
        // otherwise showDmaConfig with comoBanner opens DMAOptionUI2ConfigActivity, but only in a
        // DMA country; every other case hides the row. A DMA country with showDmaOption set always
        // takes the first branch.
        val dmaViewGroup = findViewById<ViewGroup>(R.id.ll_dma)
        if (SdkConfig.getInstance().showDmaOption && AppUtils.isDmaCountry(LoginDataStore.initData.countryCode)) {
            dmaViewGroup?.visibility = View.VISIBLE
            dmaViewGroup?.setOnClickListener {
                DMAOptionUserCenterActivity.start(this)
            }

        } else if (SdkConfig.getInstance().showDmaConfig && LoginDataStore.initData.productConfig.comoBanner ) {
            if(AppUtils.isDmaCountry(LoginDataStore.initData.countryCode)){
                dmaViewGroup?.visibility = View.VISIBLE
                dmaViewGroup?.setOnClickListener {
                    DMAOptionUI2ConfigActivity.start(this)
                }
            } else {
                dmaViewGroup?.visibility = View.GONE
            }
        } else {
            dmaViewGroup?.visibility = View.GONE
        }
        // The entry shows only when both the product flag and the page check pass; any other case
        // hides it.
        if(LoginDataStore.initData.productConfig.czPtb && AppUtils.isValidPage(this,"czPtb")){
            findViewById<View?>(R.id.accountCenter_czptb)?.apply {
                visibility = View.VISIBLE

                setOnClickListener {
                    // The values fill the placeholders in order. Reordering either list moves
                    // values into different query parameters.
                    val url = String.format(
                        "%s/secent/czPtb?productCode=%s&authToken=%s&clientLang=%s",
                        ConnectManager.baseUrl, LoginDataStore.gameCode,
                        LoginDataStore.authToken, AppUtils.getClientLang()
                    )
                    WebActivity.start(this@UserCenterActivity, "", url)
                }
            }
        }else{
            findViewById<View?>(R.id.accountCenter_czptb)?.visibility = View.GONE
        }

    }

    /**
     * Sets up the side menu once from onCreate. The game entry is handed to PayManager under a
     * fixed event name; redeem, gift and customer service each depend on an init or product flag.
     */
    private fun initSideMenu() {
        sideGameLayout?.let {
            PayManager.getInstance().handleEvent("user_center_custom_btn1", this, it, null)
        }
        // A null initData or a false showDiscount hides redeem; only an explicit true shows it.
        sideRedeemLayout?.visibility = if (LoginDataStore.initData?.showDiscount == true) View.VISIBLE else View.GONE
        sideRedeemLayout?.setOnClickListener {
            Log.d("GSUserCenterAct", "redeem final url")
            WebActivity.start(this, getString(R.string.redeem_code), buildRedeemUrl())
        }
        // The gift entry is hidden when the custom link is empty or initCZurl is not true;
        // otherwise it keeps the layout's visibility. Its click handler is set either way.
        if (TextUtils.isEmpty(GameSdk.customLink) || !(LoginDataStore.initData?.productConfig?.initCZurl == true)) {
            sideGiftLayout?.visibility = View.GONE
        }
        sideUserLayout?.visibility = View.GONE
        sideGiftLayout?.setOnClickListener {
            WebActivity.start(this, "", GameSdk.customLink)
        }
        customServiceLayout?.visibility = if (LoginDataStore.initData.productConfig.useServiceCenter) View.VISIBLE else View.GONE
        customServiceLayout?.setOnClickListener {
            // The tap only forwards to the registered callback; whatever happens next is up to
            // that callback.
            CallbackRegistry.customerServiceCallback.onCustomerServiceClicked()
        }
    }

    /**
     * Builds the redeem page URL from two encodings of the same pair: data is the Base64 of a JSON
     * object holding productCode and uid, and sign is the MD5 of a query-style string of the same
     * values followed by a fixed string. For example, code g1 and uid 42 give a signed text
     * starting "productCode=g1&uid=42&".
     */
    private fun buildRedeemUrl(): String {
        Log.d("GSUserCenterAct", "start load RedeemCode.")
        val preObject = JSONObject()
        // put can throw JSONException; a failure leaves the object holding whatever was added
        // before it, and the URL is still built.
        try {
            preObject.put("productCode", LoginDataStore.gameCode)
            preObject.put("uid", LoginDataStore.userData?.uid)
        } catch (e: Exception) {}

        val pre = StringBuilder()
        pre.append("productCode=").append(LoginDataStore.gameCode)
        pre.append("&uid=").append(LoginDataStore.userData?.uid)
        pre.append("&").append("YOUR_SIGN_KEY")
        val sign = AppUtils.getMD5Str(pre.toString())
        // NO_WRAP keeps the Base64 text on one line so no line breaks end up inside the query
        // string.
        val data = String(Base64.encode(preObject.toString().toByteArray(),Base64.NO_WRAP))
        val url = ConnectManager.baseUrl + "/secent/uorderCent" +
            "?clientLang=" + AppUtils.getClientLang() +
            "&data=" + data + "&sign=" + sign
        return url
    }

    /**
     * Supplies the presenter that onCreate reaches as presenter; it gets this activity as its
     * view.
     */
    override fun createPresenter(): UserInfoPresenter {
        return UserInfoPresenter(this)
    }


    /**
     * Only the header text is refreshed here, not the login and bind rows.
     */
    override fun onUserValid() {
        updateAccountInfo()
    }

    /**
     * Presenter messages are not shown anywhere.
     */
    override fun showMessage(string: String) {
    }

    /**
     * Routes results by request code: 506 with RESULT_OK and data shows loading and forwards to
     * DefaultLoginHandler without refreshing here, and onUserInfoUpdateEvent dismisses that
     * loading; a failed 506 does nothing. 507 reports the stored user center code to GameSdk on
     * success and refreshes either way; any other code just refreshes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("GSUserCenterAct", "onActivityResult $requestCode")
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode) {
            506 -> {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        showLoading("")
                        DefaultLoginHandler.onActivityResultHandler(this, requestCode, resultCode, data)
                    } else {
                        Log.e("GSUserCenterAct", "onActivityResult data is null")
                    }
                }
            }
            507 -> {
                if (resultCode == RESULT_OK) {
                    GameSdk.getInstance().onUserCenterResult(LoginDataStore.userCenterCode)
                }
                updateLoginOptions()
            }
            else -> {
                updateLoginOptions()
            }
        }
    }

    /**
     * The exit callback fires only on back; finishing through the close event or logout does not
     * fire it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        CallbackRegistry.userBindCallback.onexitUserCenter()
    }

    /**
     * Back, the close event and the early exit in onCreate all end here, so GameSdk hears the
     * closed state on each of these paths.
     */
    override fun finish() {
        super.finish()
        GameSdk.getInstance().notifyUserCenterState(this)
    }

    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(enterAnim, exitAnim)
    }


    /**
     * Without a cached user the activity finishes at once and no setup runs. With one, the order
     * matters: updateLoginOptions relies on the views initViews finds, and the layout must be set
     * before either.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_accountcenter)
        if (LoginDataStore.userData == null) {
            Log.d("GSUserCenterAct", "authToken is null")
            showToast(R.string.gs_common_msg_please_login)
            finish()
            return
        }



        initViews()
        initSideMenu()
        updateLoginOptions()
        // The screen first shows the stored values; the loaded user info arrives later and
        // refreshes them.
        presenter.loadUserInfo()


    }

    override fun onPause() {
        super.onPause()
        // The panel is hidden while paused and shown again in onResume.
        accountCenterLayout?.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        accountCenterLayout?.visibility = View.VISIBLE
        // ResumeNotifier is told only after the panel is visible again.
        ResumeNotifier.notifyResumed()
    }

    /**
     * EventBus delivers these on the main thread, so the handler may touch views. Only two event
     * names are handled and any other NamedResult is ignored; both clear the loading state that a
     * 506 result starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdateEvent(event: NamedResult) {
        if (event.name == "action.userinfo_update") {
            dismissLoading()
            updateLoginOptions()
        } else if (event.name == "action.show_alert") {
            dismissLoading()
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.gs_common_title_notification)
                .setMessage(event.data)
                .setPositiveButton(R.string.gs_common_btn_ok, null)
                .create()
            // Tapping outside does not close the alert; the OK button or back does.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }


    /**
     * Empty marker type: a delivered instance closes this activity through onCloseEvent.
     */
    class CloseEvent{}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseEvent(event: CloseEvent) {
        finish()
    }


    /**
     * Both paths restore the account center. onLogoutConfirmed also calls handleLogout with the SDK's
     * current activity.
     */
    class DialogCallback (private val activity: UserCenterActivity) : LogoutDialog.LogoutListener {
        override fun onLogoutConfirmed() {
            // Visibility is restored before handleLogout runs, so the panel is back even if logout
            // then moves to another screen.
            activity.accountCenterLayout?.visibility = View.VISIBLE
            GameSdk.getInstance().handleLogout(GameSdk.getInstance().getCurrentActivity())
        }

        override fun onLogoutCancelled() {
            activity.accountCenterLayout?.visibility = View.VISIBLE
        }
    }
}
