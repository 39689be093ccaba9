/*
 * Runs the SDK's login flow inside one activity whose page area is the single container
 * R.id.qg_main_content. At creation it either shows a loading spinner or decides between a silent
 * token login, an auto-login dialog and the login page. Pages and dialogs call back through the
 * implemented callback interfaces; most callbacks show loading and forward to the LoginPresenter.
 * Results come back through the LoginView methods or a ResultData event, and success is routed by
 * the stored token type. Paths that complete here end in notifyGameAndFinish, or in a similar
 * notify and finish that also opens the user center.
 */
package com.torrora.android.sdk.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.qg.eventbus.EventBus;
import com.qg.eventbus.Subscribe;
import com.qg.eventbus.ThreadMode;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.SessionManager;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.mvp.MvpBaseActivity;
import com.torrora.android.sdk.utils.log.QGLog;
import com.torrora.android.sdk.account.AccountSession;
import com.torrora.android.sdk.account.AccountDataManager;
import com.torrora.android.sdk.account.AccountCallback;
import com.gamesdk.core.AutoLoginDialog;
import com.torrora.android.sdk.account.BaseFragment;
import com.torrora.android.sdk.account.BaseModel;
import com.gamesdk.core.BindTwoFragment;
import com.gamesdk.core.CodeSentDialog;
import com.torrora.android.sdk.account.EmailLoginFragment;
import com.torrora.android.sdk.account.GameTipsFragment;
import com.torrora.android.sdk.account.LocalToken;
import com.torrora.android.sdk.account.LoginController;
import com.torrora.android.sdk.account.LoginFragment2;
import com.torrora.android.sdk.account.LoginPresenter;
import com.torrora.android.sdk.account.LoginProvider;
import com.torrora.android.sdk.account.LoginSuccessDialog;
import com.torrora.android.sdk.account.LoginViewUtil;
import com.torrora.android.sdk.account.OrderCallback;
import com.torrora.android.sdk.account.PresenterHolder;
import com.torrora.android.sdk.account.RegisterFragment;
import com.torrora.android.sdk.account.RegisterPhoneFragment;
import com.torrora.android.sdk.account.ResetPasswordByPhoneFragment;
import com.torrora.android.sdk.account.ResetPasswordFragment;
import com.torrora.android.sdk.account.ResultCallback;
import com.torrora.android.sdk.account.ResultData;
import com.gamesdk.core.SdkConfig;
import com.torrora.android.sdk.account.StatusCodes;
import com.torrora.android.sdk.account.ThirdLogoutHelper;
import com.torrora.android.sdk.account.ToastUtils;

/**
 * The autoLoginDialog field is the state shared across methods: onLoginSuccess,
 * checkGuestBindSuggest, showErrorAndLogin and onStop all read it to continue or dismiss the
 * dialog.
 */
public class HWLoginActivity extends MvpBaseActivity<LoginPresenter> implements LoginPresenter.LoginView, AutoLoginDialog.Callback, ResultCallback, AccountCallback, OrderCallback,
        LoginController {
    /**
     * Static, so it is shared by every instance; in this class it is read only in onError, where a
     * non-empty value triggers a third-party logout.
     */
    public static String pendingRedirect = "";
    /**
     * The default is overwritten in onCreate from the "autologin" extra, which itself falls back
     * to true when absent.
     */
    private boolean autoLoginEnabled = true;// 是否支持自动登录 默认支持
    /**
     * Assigned only in showAutoLoginDialog, so it stays null on the silent token path;
     * onLoginSuccess then falls through to checkGuestBindSuggest for types 11, 16 and 17.
     */
    private AutoLoginDialog autoLoginDialog;
    /**
     * Each tag is used both for findFragmentByTag in the getters and for replace in
     * switchFragment, so a getter reuses the instance already attached under that tag.
     */
    private final String loginTag = "TAG_Login";
    private BindTwoFragment bindTwoFragment;
    private final String bindTwoTag = "TAG_Bind_TWO";
    private ResetPasswordFragment resetTwoFragment;
    private final String resetTwoTag = "TAG_Reset_TWO";
    private ResetPasswordByPhoneFragment resetPhoneFragment;
    private final String resetPhoneTag = "TAG_Reset_Phone";
    private final String guestTag = "TAG_Guest";
    private final String inviteTag = "TAG_Invite";
    private final String registerTag = "TAG_Register";
    private final String registerPhoneTag = "TAG_Register_Phone";

    /**
     * The "autologin" extra is read in onCreate; passing false skips any stored token and opens
     * the login page directly.
     */
    public static void launch(Activity context, boolean autoLogin) {
        Intent intent = new Intent(context, HWLoginActivity.class);
        intent.putExtra("autologin", autoLogin);
        LoginViewUtil.trackLaunch();
        context.startActivity(intent);
    }


    /**
     * getIdentifier returns 0 when the host package has no drawable with that name, in which case
     * the layout's own background is kept.
     */
    private void setBackground() {
        int resId = getResources().getIdentifier("sdk_login_bg", "drawable",
                getPackageName());
        if (resId != 0) {
            View llContent = findViewById(R.id.ll_bg);
            llContent.setBackgroundResource(resId);
        }
    }

    /**
     * Auto login needs three things: the login config allows it, the launch extra allows it, and a
     * stored token has both a non-empty first token and a non-empty uid. For example, token "abc"
     * with an empty uid makes e2 true, so control reaches the login page. tokenLoginEnabled picks
     * a silent presenter call over the confirmation dialog.
     */
    private void autoLogin() {
        QGLog.d("GSHWLoginActivity", "autoLogin " + (!SessionManager.getInstance().getLoginConfig().noAutoLogin()) + " / " + autoLoginEnabled);
        LoginViewUtil.trackAutoLogin();
        if (!SessionManager.getInstance().getLoginConfig().noAutoLogin() && autoLoginEnabled) {
            LocalToken lginInfo = AccountSession.getInstance().getLocalToken();
            if (lginInfo != null) {
                String token = lginInfo.getFirstToken();
                String uid = lginInfo.getUid();
                boolean e1 = TextUtils.isEmpty(token);
                boolean e2 = TextUtils.isEmpty(uid);
                QGLog.d("GSHWLoginActivity", "loginInfo " + e1 + " / " + e2);
                if (!e1 && !e2) {
                    if (SdkConfig.getInstance().tokenLoginEnabled) {
                        loginWithToken(token, uid);
                    } else {
                        showAutoLoginDialog(token, uid);
                    }
                    return;
                }
            }
        }
        QGLog.d("GSHWLoginActivity", "showLoginView ");
        LoginViewUtil.trackShowLogin();
        switchFragment(getLoginFragment(), loginTag);
    }

    /**
     * The finishing and destroyed guard keeps a fragment transaction from being started on an
     * activity that is going away.
     */
    private void showAutoLoginDialog(String token, String uid) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        QGLog.d("GSHWLoginActivity", "showAutoLogin " + token);
        autoLoginDialog = AutoLoginDialog.newInstance(token, uid, this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        autoLoginDialog.show(transaction, "");
    }

    /**
     * Only the token reaches the presenter; its result comes back through onSuccess or
     * onTokenError.
     */
    private void loginWithToken(String token, String uid) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        showLoading("");
        presenter.loginWithToken(token);
    }

    /**
     * Requires a non-null local token, since its type picks the branch. Types 11, 16 and 17 hand
     * control back to the auto-login dialog when one was shown, and type 14 goes straight to the
     * guest check. Any other type closes loading at once and shows LoginSuccessDialog, whose
     * dismissal notifies the game and finishes. For a guest account, the stored username is
     * replaced by the localized guest name.
     */
    private void onLoginSuccess() {
        Log.d("GSHWLoginActivity", "request login success");
        dismissLoadingDelayed();
        int type = AccountSession.getInstance().getLocalToken().getType();
        String username = AccountDataManager.instance.getUserData().getUsername();
        if (AccountDataManager.instance.getUserData().isGuest()) {
            username = getString(R.string.hw_guest_username);
        }
        switch (type) {
            case 11:
                AutoLoginDialog dialog = autoLoginDialog;
                if (dialog != null) {
                    dialog.continueLogin();
                } else {
                    checkGuestBindSuggest();
                }
                break;

            case 14:
                checkGuestBindSuggest();
                break;

            case 16:
            case 17:
                // This local shadows the field but holds the same reference, so this branch
                // behaves like case 11.
                AutoLoginDialog autoLoginDialog = this.autoLoginDialog;
                if (autoLoginDialog != null) {
                    autoLoginDialog.continueLogin();
                } else {
                    checkGuestBindSuggest();
                }
                break;

            default:
                dismissLoading();
                LoginSuccessDialog loginSuccessDialog = LoginSuccessDialog.newInstance(type, username);
                loginSuccessDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        notifyGameAndFinish();
                    }
                });
                // The username doubles as the dialog's fragment tag.
                loginSuccessDialog.show(getSupportFragmentManager(), username);
                break;
        }
    }

    /**
     * The branch order matters: a logged-in guest with showCDKeyLogin set finishes at once, even
     * when guestShowBind is also true. Otherwise a guest with guestShowBind closes the auto-login
     * dialog and sees the tips page only if GameTipsFragment.shouldShow agrees. Example: guest,
     * CD-key flag false, guestShowBind true, shouldShow false leads straight to
     * notifyGameAndFinish.
     */
    private void checkGuestBindSuggest() {
        Log.d("GSHWLoginActivity", "check show Guest Bind Suggest");
        AccountDataManager instance = AccountDataManager.instance;
        if (instance.isLoggedIn() &&
                instance.getUserData().isGuest()
                && InitData.Companion.getShowCDKeyLogin()) {
            notifyGameAndFinish();
        } else if (instance.isLoggedIn() &&
                instance.getUserData().isGuest()
                && instance.getInitData().getProductConfig().getGuestShowBind()) {
            if (autoLoginDialog != null && autoLoginDialog.getDialog() != null && autoLoginDialog.getDialog().isShowing()) {
                autoLoginDialog.dismissAllowingStateLoss();
            }
            GameTipsFragment gameTipsFragment = getGuestFragment();
            boolean shouldShow = GameTipsFragment.shouldShow(this);
            if (shouldShow) {
                Log.d("GSHWLoginActivity", "go to binding fragment");
                switchFragment(gameTipsFragment, guestTag);
            } else {
                notifyGameAndFinish();
            }
        } else {
            notifyGameAndFinish();
        }
    }

    /**
     * dismissAllowingStateLoss is used because this can run after the activity state was saved,
     * where a plain dismiss would throw.
     */
    private void showErrorAndLogin(String msg) {
        // 隐藏自动登录弹框
        if (autoLoginDialog != null && autoLoginDialog.getDialog() != null && autoLoginDialog.getDialog().isShowing()) {
            autoLoginDialog.dismissAllowingStateLoss();
        }
        // 跳转登录页面
        switchFragment(getLoginFragment(), loginTag);
        ToastUtils.INSTANCE.showToast(this, msg);
    }

    /**
     * Returns whatever page currently fills the container, which is null before the first
     * switchFragment commits.
     */
    private Fragment getMainContentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.qg_main_content);
    }

    /**
     * With action "loading" only the spinner is shown and no page is placed, so the activity waits
     * until another call switches a page in. Any other action value, or none, starts autoLogin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginViewUtil.trackCreate();
        setContentView(R.layout.qg_activity_main);
        setBackground();
        autoLoginEnabled = getIntent().getBooleanExtra("autologin", true);
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action) && action.equals("loading")) {
            Log.d("GSHWLoginActivity", "loading view ");
            showLoading("");
        } else {
            Log.d("GSHWLoginActivity", "start Login");
            autoLogin();
        }
    }


    /**
     * Only a newly created fragment gets setPresenter(this); a reused one keeps the presenter it
     * was given when created. The email and account pages from switchLoginPage share loginTag, so
     * the lookup returns whichever of them was placed last.
     */
    public BaseFragment getLoginFragment() {
        PresenterHolder loginFragment = (PresenterHolder) getSupportFragmentManager().findFragmentByTag(loginTag);
        if (loginFragment == null) {
            loginFragment = LoginProvider.INSTANCE.createLoginFragment();
            loginFragment.setPresenter(this);
        }
        return loginFragment;
    }

    /**
     * setPendingStart(true) is applied on every call, to reused instances as well as new ones.
     */
    public BaseFragment getRegisterFragment() {
        RegisterFragment f = (RegisterFragment) getSupportFragmentManager().findFragmentByTag(registerTag);
        if (f == null) {
            f = RegisterFragment.Companion.newInstance();
        }
        f.setPendingStart(true);
        return f;
    }

    public BaseFragment getRegisterPhoneFragment() {
        RegisterPhoneFragment f = (RegisterPhoneFragment) getSupportFragmentManager().findFragmentByTag(registerPhoneTag);
        if (f == null) {
            f = new RegisterPhoneFragment();
        }
        f.setPendingStart(true);
        return f;
    }

    /**
     * The field is overwritten on each call with the lookup result, so it only mirrors the latest
     * fetch.
     */
    public ResetPasswordFragment getResetTwoFragment() {
        resetTwoFragment = (ResetPasswordFragment) getSupportFragmentManager().findFragmentByTag(resetTwoTag);
        if (resetTwoFragment == null) {
            resetTwoFragment = new ResetPasswordFragment();
        }
        return resetTwoFragment;
    }

    public ResetPasswordByPhoneFragment getResetPhoneFragment() {
        resetPhoneFragment = (ResetPasswordByPhoneFragment) getSupportFragmentManager().findFragmentByTag(resetPhoneTag);
        if (resetPhoneFragment == null) {
            resetPhoneFragment = new ResetPasswordByPhoneFragment();
        }
        return resetPhoneFragment;
    }

    /**
     * The listener is attached only at creation, so a reused instance keeps its first listener.
     * onRegister goes to the email and password bind page when email login is shown and login is
     * not restricted; otherwise it notifies the game, opens the user center and finishes. With
     * restrictLogin, cancelable is forced true on every call.
     */
    public GameTipsFragment getGuestFragment() {
        GameTipsFragment f = (GameTipsFragment) getSupportFragmentManager().findFragmentByTag(guestTag);
        if (f == null) {
            f = GameTipsFragment.newInstance();
            f.setListener(new GameTipsFragment.GameTipsListener() {
                @Override
                public void onRegister() {
                    if (InitData.Companion.getShowEmailLogin()
                            && !SdkConfig.getInstance().restrictLogin) {
                        // 转邮件+密码绑定
                        switchFragment(getBindTwoFragment(), bindTwoTag);
                    } else {
                        QGUserHolder userHolder = new QGUserHolder();
                        userHolder.setStateCode(1);
                        SessionManager.getInstance().loginFinishNotifyGame(userHolder);
                        QuickGameManager.getInstance().enterUserCenter(HWLoginActivity.this);
                        HWLoginActivity.this.finish();
                    }
                }

                @Override
                public void onContinue() {
                    notifyGameAndFinish();
                }
            });
        }
        if (SdkConfig.getInstance().restrictLogin) {
            f.cancelable = true;
        }
        return f;
    }

    /**
     * The activity itself is the listener, so the bind page's submissions arrive in the callback
     * methods below.
     */
    public BindTwoFragment getBindTwoFragment() {
        bindTwoFragment = (BindTwoFragment) getSupportFragmentManager().findFragmentByTag(bindTwoTag);
        if (bindTwoFragment == null) {
            bindTwoFragment = new BindTwoFragment();
            bindTwoFragment.setListener(this);
        }
        return bindTwoFragment;
    }

    /**
     * State code 1 is the same value the guest tips listener sends before finishing.
     */
    public void notifyGameAndFinish() {
        Log.d("GSHWLoginActivity", "notify game");
        QGUserHolder userHolder = new QGUserHolder();
        userHolder.setStateCode(1);
        SessionManager.getInstance().loginFinishNotifyGame(userHolder);
        this.finish();
    }

    /**
     * Every switch is added to the back stack, so goBack returns to the previous page, and popping
     * the first page leaves the container empty. commitAllowingStateLoss avoids the exception
     * after state is saved; any other exception is logged and swallowed, leaving the current page
     * in place.
     */
    public void switchFragment(Fragment target, String tag) {
        Log.d("GSHWLoginActivity", target.getClass().getName());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.qg_main_content, target, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.addToBackStack(null);
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("GSHWLoginActivity", "commit fragment ex " + e.getMessage());
        }
    }

    /**
     * The dialog and loading are dismissed before super.onStop, so neither is visible when the
     * activity comes back.
     */
    @Override
    protected void onStop() {
        if (autoLoginDialog != null && autoLoginDialog.getDialog() != null && autoLoginDialog.getDialog().isShowing()) {
            autoLoginDialog.dismissAllowingStateLoss();
        }
        dismissLoading();
        super.onStop();
    }

    /**
     * Resets the static tab index so the next login page instance starts from tab 1 unless
     * something changes it again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginFragment2.currentTab = 1;
    }

    /**
     * Forwards the result to the current page; getMainContentFragment can be null if no page was
     * placed yet.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getMainContentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * The stored token was rejected, so the flow falls back to the manual login page with the
     * error shown.
     */
    @Override
    public void onTokenError(String s) {
        dismissLoading();
        showErrorAndLogin(s);
    }

    @Override
    public void onSuccess() {
        Log.d("GSHWLoginActivity", "account login success");
        onLoginSuccess();
    }

    /**
     * Posting "action.login_failed" lets subscribed pages react to the failure; the pending
     * redirect, if set, also starts a third-party logout.
     */
    @Override
    public void onError(String s) {
        dismissLoadingDelayed();
        Log.w("GSHWLoginActivity", "account login fail " + s);
        ToastUtils.INSTANCE.showToast(this, s);
        EventBus.getDefault().post(new ResultData("action.login_failed"));
        if (!TextUtils.isEmpty(pendingRedirect)) {
            ThirdLogoutHelper.instance.logout(this, pendingRedirect);
        }
    }

    /**
     * The third argument is both the event payload and the toast text.
     */
    @Override
    public void onCodeError(String s, int i, String s2) {
        dismissLoadingDelayed();
        EventBus.getDefault().post(new ResultData("send_code.failed", s2));
        ToastUtils.INSTANCE.showToast(this, s2);
    }

    /**
     * Mode 2: if the bind page is already showing, only the sent-code dialog appears; otherwise
     * the dialog's confirm opens the bind page. Mode 4 shows the dialog only while the reset page
     * is current. Other modes just post "send_code.success". Exceptions from showing dialogs are
     * surfaced as toasts.
     */
    @Override
    public void onCodeSent(String s, int mode) {
        dismissLoadingDelayed();
        Fragment currentFragment;
        EventBus.getDefault().post(new ResultData("send_code.success"));
        switch (mode) {
            case 2:
                //绑定两步
                try {
                    currentFragment = getMainContentFragment();
                    //绑定两步窗口
                    if (currentFragment instanceof BindTwoFragment) {
                        CodeSentDialog.newInstance().show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
                        return;
                    }
                    //不存在绑定两步窗口，发送成功后显示提示并进入两步窗口
                    dismissLoading();
                    CodeSentDialog sentDialog = CodeSentDialog.newInstance();
                    sentDialog.setOnConfirmListener(new CodeSentDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            bindTwoFragment = getBindTwoFragment();
                            switchFragment(bindTwoFragment, bindTwoTag);
                        }
                    });
                    sentDialog.show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.INSTANCE.showToast(this, e.getMessage());
                }
                break;
            case 4:
                try {
                    currentFragment = getMainContentFragment();
                    //重置密码窗口
                    if (currentFragment instanceof ResetPasswordFragment) {
                        CodeSentDialog.newInstance().show(getSupportFragmentManager(), getString(R.string.hw_msg_send_code_successful));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.INSTANCE.showToast(this, e.getMessage());
                }
        }
    }

    @Override
    public void showLoginFragment() {
        switchFragment(getLoginFragment(), loginTag);
    }

    /**
     * Unlike loginWithToken, this shows no loading indicator before calling the presenter.
     */
    @Override
    public void submitToken(String token) {
        presenter.loginWithToken(token);
    }

    /**
     * Posting to the main looper runs the guest check after the current callback returns instead
     * of inside it.
     */
    @Override
    public void postGuestCheck() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                checkGuestBindSuggest();
            }
        });
    }


    /**
     * The request methods from here on share one pattern: show loading, then call the presenter,
     * with the outcome arriving through the LoginView callbacks or a ResultData event.
     */
    @Override
    public void loginByAccount(String id, String pwd) {
        showLoading();
        presenter.loginWithPassword(id, pwd);
    }

    @Override
    public void switchToRegister(int type) {
        // MODE_TWO selects the phone page. Each page is stored under its own tag.
        if (StatusCodes.MODE_TWO == type) {
            switchFragment(getRegisterPhoneFragment(), registerPhoneTag);
        } else {
            switchFragment(getRegisterFragment(), registerTag);
        }
    }

    @Override
    public void switchToResetPassword(int type) {
        if (StatusCodes.MODE_TWO == type) {
            switchFragment(getResetPhoneFragment(), resetPhoneTag);
        } else {
            switchFragment(getResetTwoFragment(), resetTwoTag);
        }
    }

    @Override
    public void sendVerificationCode() {
        showLoading();
        presenter.loginAsGuest();
    }

    @Override
    public void onOrderFinished(String code, String email, String pwd) {
        showLoading();
        presenter.resetPassword(code, email, pwd);
    }

    @Override
    public void onResult(String step, String email, String code) {
        showLoading();
        presenter.verifyEmailCode(step, email, code);
    }

    @Override
    public void registerAccount(String step, String email, String pwd, String code) {
        showLoading();
        presenter.registerWithEmail(step, email, pwd, code);
    }

    @Override
    public void onOrderStatus(String email, int how) {
        showLoading();
        presenter.sendEmailCode(email, how);
    }

    /**
     * Pops one entry that switchFragment added; with only the first page on the stack this empties
     * the container.
     */
    @Override
    public void goBack() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Mode 10 opens the email page and any other value opens the account page. Both are stored
     * under loginTag and receive this activity as presenter before the switch.
     */
    @Override
    public void switchLoginPage(int mode) {
        if (mode == 10) {
            EmailLoginFragment emailLoginFragment = new EmailLoginFragment();
            emailLoginFragment.setPresenter(this);
            switchFragment(emailLoginFragment, loginTag);
        } else {
            PresenterHolder accountFragment = LoginProvider.INSTANCE.createAccountFragment();
            accountFragment.setPresenter(this);
            switchFragment(accountFragment, loginTag);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.INSTANCE.showToast(this, message);
    }

    @Override
    public void quickLogin(String avatar, String nickName, String openId, String idToken, String countryCode) {
        showLoading();
        presenter.loginThirdParty(countryCode, avatar, nickName, openId, idToken);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseModel data) {
        LoginPresenter loginPresenter = presenter;
        throw null;
    }

    /**
     * Only "action.login_success" is handled, and it reuses the same success routing as onSuccess;
     * other event names are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData data) {
        if (data.name.equals("action.login_success")) {
            onLoginSuccess();
        }
    }

    /**
     * The phone and password pair is sent to the presenter's phone login rather than to the email
     * or account path.
     */
    @Override
    public void loginWithPassword(String phone, String pwd) {
        showLoading();
        presenter.loginWithPhone(phone, pwd);
    }

    /**
     * The type is passed through unchanged; the sent result arrives through onCodeSent or
     * onCodeError.
     */
    @Override
    public void sendPhoneCode(String phone, int type) {
        showLoading();
        presenter.sendPhoneCode(phone, type);
    }

    /**
     * Sends phone, password and code to registerWithPhone, so this callback registers the account
     * rather than binding an existing one.
     */
    @Override
    public void bindAccount(String phone, String pwd, String code) {
        showLoading();
        presenter.registerWithPhone(phone, pwd, code);
    }
}
