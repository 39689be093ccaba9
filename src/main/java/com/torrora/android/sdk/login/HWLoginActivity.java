/*
 * Runs the SDK login flow. It first chooses between auto-login with a saved token and the login
 * screen. Screens for login, register, password reset, invite code and guest bind are swapped into
 * one container, and user actions are relayed to AccountPresenter2. Presenter and fragment
 * callbacks come back here and pick the next step. handleLoginSuccess and checkGuestBindSuggest
 * decide, in order, between the invite screen, a success dialog, the guest-bind prompt and
 * closing. Results go to the game through GameSdk.loginFinishNotifyGame with a success or cancel
 * state code. Shared state lives in GameDataManager, LastLoginManager, SdkConfig and the static
 * savedAction.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.torrora.android.sdk.GameSdk;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.innerbean.LastLoginInfo;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.mvp.MvpBaseActivity;
import com.torrora.android.sdk.user.BindEmailActivity;
import com.torrora.android.sdk.utils.log.QGLog;
import com.torrelia.login.AccountPresenter2;
import com.torrelia.login.AccountTracker;
import com.torrelia.login.AutoLoginWaitingFragment;
import com.torrelia.login.BaseWaitingFragment;
import com.torrelia.login.CommittingSuccessFragment;
import com.torrelia.login.DefaultLoginHandler;
import org.greenrobot.eventbus.EventBus;
import com.torrelia.login.EventListener;
import com.torrelia.login.GameDataManager;
import com.torrelia.login.GuestTipsFragment;
import com.torrelia.login.InviteCodeFragment;
import com.torrelia.login.LastLoginManager;
import com.torrelia.login.LoginFragment2;
import com.torrelia.login.LoginSuccessDialog;
import com.torrelia.login.NamedResult;
import com.torrora.android.sdk.account.ResultData;
import com.torrelia.login.PayResultListener;
import com.torrelia.login.RegisterFragment;
import com.torrelia.login.ResetPasswordFragment;
import com.torrelia.login.ResetPasswordSendCodeFragment;
import com.torrelia.login.SdkConfig;
import com.torrelia.login.SdkListener;
import com.torrelia.login.SubscribingFragment;
import com.torrelia.login.TaskCallback;
import com.torrelia.login.ThirdLoginHelper;
import com.torrelia.login.ToastUtil;

import org.jetbrains.annotations.NotNull;

public class HWLoginActivity extends MvpBaseActivity<AccountPresenter2>
        implements AccountPresenter2.AccountView,
        AutoLoginWaitingFragment.LoginWaitingListener,
        PayResultListener, EventListener, SdkListener, TaskCallback
{

    /**
     * Entry point for callers. onCreate reads the autologin extra, treating a missing extra as
     * true. The start is tracked before the activity launches.
     */
    public static void startLogin(Activity activity, boolean autoLogin) {
        Intent intent = new Intent(activity, HWLoginActivity.class);
        intent.putExtra("autologin", autoLogin);
        AccountTracker.trackLoginStart();
        activity.startActivity(intent);
    }

    /**
     * These tags register each screen with the fragment manager, so the getter methods can find
     * and reuse an instance that was already added.
     */
    private final String loginTag = "TAG_Login";
    private final String bindOneTag = "TAG_Bind_ONE";
    private final String bindTwoTag = "TAG_Bind_TWO";
    private final String resetOneTag = "TAG_Reset_ONE";
    private final String resetTwoTag = "TAG_Reset_TWO";
    private final String guestTag = "TAG_Guest";
    private final String inviteTag = "TAG_Invite";
    private final String registerTag = "TAG_Register";

    /**
     * Non-null only after the auto-login dialog was shown, and never reset. Dismissal paths
     * therefore also check that its dialog is still showing.
     */
    private AutoLoginWaitingFragment autoLoginFragment;
    /**
     * Copied from the autologin extra in onCreate. False forces the login screen even when a saved
     * token exists.
     */
    private boolean autoLoginEnabled = true;
    private ResetPasswordFragment resetTwoFragment;

    /**
     * Static, so it is shared across activity instances. When it is non-empty, onFailed2 passes it
     * to ThirdLoginHelper.logout after a failed login.
     */
    public static String savedAction = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountTracker.trackLoginCreate();
        setContentView(R.layout.qg_activity_main);
        applyLoginBackground();
        autoLoginEnabled = getIntent().getBooleanExtra("autologin", true);
        String action = getIntent().getStringExtra("action");
        // An action extra of "loading" shows only the loading view and skips login. Any other
        // value, or none, goes on to tryAutoLogin.
        if (!TextUtils.isEmpty(action) && action.equals("loading")) {
            Log.d("GSHWLoginActivity", "loading view ");
            showLoading("");
            return;
        }
        Log.d("GSHWLoginActivity", "start Login");
        tryAutoLogin();
    }

    private void applyLoginBackground() {
        // The drawable is looked up by name at runtime, so an app can supply sdk_login_bg.
        // getIdentifier returns 0 when it is absent, and the layout's own background then stays.
        int resId = getResources().getIdentifier("sdk_login_bg", "drawable", getPackageName());
        if (resId != 0) {
            findViewById(R.id.ll_bg)
                    .setBackgroundResource(resId);
        }
    }

    /**
     * Auto-login needs three things: the SDK config must not disable it, the intent flag must
     * allow it, and a saved token must be non-empty. With silentAutoLogin the token is sent behind
     * a loading view; otherwise a waiting dialog naming the user is shown first. Without a token,
     * the login screen is shown.
     */
    private void tryAutoLogin() {
        boolean noAutoLogin = GameSdk.getInstance().getConfig().noAutoLogin();
        QGLog.d("GSHWLoginActivity", "autoLogin " + !noAutoLogin + " / " + autoLoginEnabled);
        AccountTracker.trackAutoLoginCheck();
        if (!noAutoLogin && autoLoginEnabled) {
            LastLoginInfo loginInfo = LastLoginManager.INSTANCE.getLastLoginInfo();
            String userName = loginInfo.getLastUserName();
            String token = loginInfo.getLastAuthToken();
            QGLog.d("GSHWLoginActivity",
                    "loginInfo " + userName + " / " + TextUtils.isEmpty(token));
            if (!TextUtils.isEmpty(token)) {
                if (SdkConfig.getInstance().silentAutoLogin) {
                    autoLoginWithToken(token);
                } else {
                    showAutoLoginFragment(userName, token);
                }
                return;
            }
        }
        QGLog.d("GSHWLoginActivity", "showLoginView ");
        AccountTracker.trackShowLoginView();
        showFragment(getLoginFragment(), loginTag);
    }

    private void showAutoLoginFragment(String userName, String token) {
        // Returns early if the activity is already finishing or destroyed, so no dialog is shown
        // for it.
        if (isFinishing() || isDestroyed()) return;
        QGLog.d("GSHWLoginActivity", "showAutoLogin " + userName);
        autoLoginFragment = AutoLoginWaitingFragment.newInstance(userName, token, this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        autoLoginFragment.show(transaction, "");
    }

    private void autoLoginWithToken(String token) {
        if (isFinishing() || isDestroyed()) return;
        showLoading("");
        presenter.loginWithToken(token);
    }

    /**
     * Picks what follows a successful login, in this order: the invite screen if the user must be
     * activated; finishing if there is no user data; a success dialog for a non-auth login; the
     * auto-login dialog's success view; otherwise the guest-bind check. For example, lastOpenType
     * "2" with authLogin false shows LoginSuccessDialog, and dismissing it notifies the game
     * without the guest-bind check.
     */
    private void handleLoginSuccess() {
        Log.d("GSHWLoginActivity", "request login success");
        dismissLoadingDelayed();
        GameDataManager dataManager = GameDataManager.INSTANCE;
        if (dataManager.getUserData() != null
                && dataManager.getUserData().getNeedActive()) {
            showFragment(getInviteFragment(), inviteTag);
            // Clearing the flag lets the next call, from onInviteSkipped or a later success event,
            // move past the invite step instead of showing it again.
            dataManager.getUserData().setNeedActive(false);
            return;
        }
        if (dataManager.getUserData() == null) {
            notifyGameLoginFinished();
            return;
        }
        LastLoginInfo loginInfo = LastLoginManager.INSTANCE.getLastLoginInfo();
        String username = dataManager.getUserData().getUsername();
        if (dataManager.getUserData().isGuest()) {
            // Guests see a localized label instead of their account username.
            username = getString(R.string.gs_login_msg_guest_username);
        }
        // Open type "1" skips both the success dialog and the auto-login success view and goes
        // straight to the guest-bind check.
        if (!loginInfo.getLastOpenType().equals("1")) {
            if (!loginInfo.getAuthLogin()) {
                dismissLoading();
                LoginSuccessDialog dialog = LoginSuccessDialog.newInstance(username);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        notifyGameLoginFinished();
                    }
                });
                dialog.show(getSupportFragmentManager(), username);
                return;
            }
            // When the waiting dialog was used, it shows the success state itself, and this method
            // goes no further.
            if (autoLoginFragment != null) {
                autoLoginFragment.showLoginSuccess();
                return;
            }
        }
        checkGuestBindSuggest();
    }

    private void checkGuestBindSuggest() {
        Log.d("GSHWLoginActivity", "check show Guest Bind Suggest");
        GameDataManager dataManager = GameDataManager.INSTANCE;
        // Counting as a guest needs a valid session as well as the guest flag; without a session
        // the user is treated as a non-guest here.
        boolean isGuest = dataManager.hasValidSession()
                && dataManager.getUserData().isGuest();
        // With CD-key login enabled, guests finish at once without the bind prompt.
        if (InitData.Companion.getShowCDKeyLogin()) {
            if (isGuest) {
                notifyGameLoginFinished();
                return;
            }
        }
        if (isGuest
                && dataManager.getInitData().getProductConfig().getGuestShowBind()) {
            // The waiting dialog is closed before the bind screen. dismissAllowingStateLoss
            // tolerates state that has already been saved.
            if (autoLoginFragment != null
                    && autoLoginFragment.getDialog() != null
                    && autoLoginFragment.getDialog().isShowing()) {
                autoLoginFragment.dismissAllowingStateLoss();
            }
            GuestTipsFragment fragment = getGuestBindFragment();
            // Both the product config and isTipsShown must allow the prompt; otherwise the
            // guest falls through to notifyGameLoginFinished.
            if (GuestTipsFragment.isTipsShown(this)) {
                Log.d("GSHWLoginActivity", "go to binding fragment");
                showFragment(fragment, guestTag);
                return;
            }
        }
        notifyGameLoginFinished();
    }

    /**
     * Used when token login fails. It closes the waiting dialog if it is still showing, puts back
     * the login screen, then shows the message.
     */
    private void returnToLogin(String toast) {
        if (autoLoginFragment != null
                && autoLoginFragment.getDialog() != null
                && autoLoginFragment.getDialog().isShowing()) {
            autoLoginFragment.dismissAllowingStateLoss();
        }
        showFragment(getLoginFragment(), loginTag);
        ToastUtil.INSTANCE.showToast(this, toast);
    }

    private Fragment getCurrentFragment() {
        // Returns only the fragment placed in qg_main_content by showFragment; dialog fragments
        // are not found here.
        return getSupportFragmentManager().findFragmentById(R.id.qg_main_content);
    }

    public SubscribingFragment getLoginFragment() {
        // Reuses whatever is registered under loginTag, which may be a fragment set by
        // onStatusChanged. The dialog controller is set only on a newly created fragment.
        BaseWaitingFragment fragment = (BaseWaitingFragment) getSupportFragmentManager()
                .findFragmentByTag(loginTag);
        if (fragment == null) {
            fragment = DefaultLoginHandler.INSTANCE.createPresenter();
            fragment.setDialogController(HWLoginActivity.this);
        }
        return fragment;
    }

    public SubscribingFragment getInviteFragment() {
        InviteCodeFragment fragment = (InviteCodeFragment)
                getSupportFragmentManager()
                        .findFragmentByTag(inviteTag);
        if (fragment == null) {
            fragment = new InviteCodeFragment();
        }
        return fragment;
    }

    public SubscribingFragment getRegisterFragment() {
        RegisterFragment fragment = (RegisterFragment)
                getSupportFragmentManager()
                        .findFragmentByTag(registerTag);
        if (fragment == null) {
            fragment = RegisterFragment.Companion.newInstance();
        }
        // Set on every call, including when an existing instance is reused.
        fragment.setFirstStart(true);
        return fragment;
    }

    public SubscribingFragment getResetOneFragment() {
        ResetPasswordSendCodeFragment fragment = (ResetPasswordSendCodeFragment)
                getSupportFragmentManager()
                        .findFragmentByTag(resetOneTag);
        if (fragment == null) {
            fragment = new ResetPasswordSendCodeFragment();
        }
        return fragment;
    }

    public ResetPasswordFragment getResetTwoFragment() {
        // Also stored in the field, so onCodeSent's dismissal callback sets the email on the same
        // instance it then shows.
        resetTwoFragment = (ResetPasswordFragment)
                getSupportFragmentManager()
                        .findFragmentByTag(resetTwoTag);
        if (resetTwoFragment == null) {
            resetTwoFragment = new ResetPasswordFragment();
        }
        return resetTwoFragment;
    }

    public GuestTipsFragment getGuestBindFragment() {
        GuestTipsFragment fragment = (GuestTipsFragment)
                getSupportFragmentManager()
                        .findFragmentByTag(guestTag);
        if (fragment == null) {
            // The listener is attached only to a newly created fragment; a reused one keeps the
            // listener it got when it was created.
            fragment = GuestTipsFragment.newInstance();
            fragment.setListener(new GuestTipsFragment.GuestTipsListener() {
                @Override
                public void onRegister() {
                    // With email login on and binding not forced, BindEmailActivity opens and this
                    // activity stays open. Otherwise the game is told of success, the user center
                    // opens, and this activity finishes.
                    if (InitData.Companion.getShowEmailLogin()
                            && !SdkConfig.getInstance().forceGuestBind) {
                        BindEmailActivity.start(HWLoginActivity.this);
                    } else {
                        QGUserHolder holder = new QGUserHolder();
                        holder.setStateCode(QGUserHolder.LOGIN_SUCCESS);
                        GameSdk.getInstance().loginFinishNotifyGame(holder);
                        QuickGameManager.getInstance().enterUserCenter(HWLoginActivity.this);
                        finish();
                    }
                }

                @Override
                public void onRegisterTomato() {
                    QGUserHolder holder = new QGUserHolder();
                    holder.setStateCode(QGUserHolder.LOGIN_SUCCESS);
                    GameSdk.getInstance().loginFinishNotifyGame(holder);
                    QuickGameManager.getInstance().enterUserCenter(HWLoginActivity.this);
                    finish();
                }

                @Override
                public void onContinue() {
                    notifyGameLoginFinished();
                }
            });
        }
        // hideIgnore is set on every call, so a reused fragment gets it too when binding is
        // forced.
        if (SdkConfig.getInstance().forceGuestBind) {
            fragment.hideIgnore = true;
        }
        return fragment;
    }

    /**
     * Sends state code 1, as every completion path here does; onLoginClosed sends 2 instead.
     */
    public void notifyGameLoginFinished() {
        Log.d("GSHWLoginActivity", "notify game");
        QGUserHolder holder = new QGUserHolder();
        holder.setStateCode(QGUserHolder.LOGIN_SUCCESS);
        GameSdk.getInstance().loginFinishNotifyGame(holder);
        finish();
    }

    /**
     * Each call replaces the container content and pushes a back-stack entry, so onComplete and
     * back navigation return to the previous screen. commitAllowingStateLoss lets late async
     * callbacks switch screens after state is saved. A failed commit is only logged, and the old
     * screen stays.
     */
    public void showFragment(Fragment fragment, String tag) {
        Log.d("GSHWLoginActivity", fragment.getClass().getName());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.qg_main_content, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.e("GSHWLoginActivity", "commit fragment ex " + ex.getMessage());
        }
    }

    @Override
    protected void onStop() {
        // Leaving the foreground removes the waiting dialog and the loading view; the
        // loss-tolerant dismiss covers state that is already saved.
        if (autoLoginFragment != null
                && autoLoginFragment.getDialog() != null
                && autoLoginFragment.getDialog().isShowing()) {
            autoLoginFragment.dismissAllowingStateLoss();
        }
        dismissLoading();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results delivered to the activity are handed to the screen in the container, so that
        // fragment can handle its own requests.
        Fragment current = getCurrentFragment();
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public AccountPresenter2 createPresenter() {
        return new AccountPresenter2(this);
    }

    @Override
    public void onAuthFailed(@NotNull String message) {
        // Token login failed, so the user is sent back to the login screen with the message.
        dismissLoading();
        returnToLogin(message);
    }

    @Override
    public void onSuccess2() {
        Log.d("GSHWLoginActivity", "account login success");
        handleLoginSuccess();
    }

    @Override
    public void onFailed2(@NotNull String message) {
        dismissLoadingDelayed();
        Log.w("GSHWLoginActivity", "account login fail " + message);
        ToastUtil.INSTANCE.showToast(this, message);
        // Posts action.login_failed so subscribed screens can react. When savedAction is set,
        // ThirdLoginHelper.logout is called with it.
        EventBus.getDefault()
                .post(new NamedResult("action.login_failed"));
        if (!TextUtils.isEmpty(savedAction)) {
            ThirdLoginHelper.INSTANCE.logout(this, savedAction);
        }
    }

    @Override
    public void onCodeFailed(@NotNull String account, int type, @NotNull String message) {
        dismissLoadingDelayed();
        EventBus.getDefault()
                .post(new NamedResult("send_code.failed", message));
        ToastUtil.INSTANCE.showToast(this, message);
    }

    @Override
    public void onCodeSent(final String account, int type) {
        dismissLoadingDelayed();
        EventBus.getDefault().post(new NamedResult("send_code.success"));
        // Only type 4 has follow-up UI; other types just post send_code.success. On the second
        // reset step, the success dialog is shown on its own. From anywhere else, dismissing the
        // dialog opens the second step with the account filled in. Any exception here is shown as
        // a toast.
        if (type == 4) {
            try {
                if (getCurrentFragment() instanceof ResetPasswordFragment) {
                    CommittingSuccessFragment.newInstance()
                            .show(getSupportFragmentManager(),
                                    getString(R.string.gs_common_msg_send_code_successful));
                } else {
                    dismissLoading();
                    String toast = getString(R.string.gs_common_msg_send_code_successful);
                    CommittingSuccessFragment.newInstance()
                            .showWithListener(getSupportFragmentManager(), toast,
                                    new CommittingSuccessFragment.DismissListener() {
                                @Override
                                public void onDismissed() {
                                    resetTwoFragment = getResetTwoFragment();
                                    resetTwoFragment.setEmail(account);
                                    showFragment(resetTwoFragment, resetTwoTag);
                                }
                            });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtil.INSTANCE.showToast(this, ex.getMessage());
            }
        }
    }

    @Override
    public void onCancelled() {
        showFragment(getLoginFragment(), loginTag);
    }

    @Override
    public void onAutoLoginRequested(String token) {
        // Token login requested from the waiting dialog. Unlike autoLoginWithToken, no loading
        // view is shown here.
        presenter.loginWithToken(token);
    }

    @Override
    public void onWaitComplete() {
        // Posting to the main looper runs the guest-bind check on the UI thread, after the current
        // callback returns.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                checkGuestBindSuggest();
            }
        });
    }

    @Override
    public void onEmailLogin(@org.jetbrains.annotations.Nullable String account, @org.jetbrains.annotations.Nullable String password) {
        showLoading(getString(R.string.gs_common_msg_logging_in));
        presenter.loginWithPassword(account, password);
    }

    @Override
    public void onOpenRegister() {
        showFragment(getRegisterFragment(), registerTag);
    }

    @Override
    public void onOpenResetPassword() {
        showFragment(getResetOneFragment(), resetOneTag);
    }

    @Override
    public void onLoginClosed() {
        // Pops one entry only when more than one is stacked, then finishes and reports
        // LOGIN_CANCEL. Calling finish does not stop this method, so the report still goes out.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }
        finish();
        QGUserHolder holder = new QGUserHolder();
        holder.setStateCode(QGUserHolder.LOGIN_CANCEL);
        GameSdk.getInstance().loginFinishNotifyGame(holder);
    }

    @Override
    public void onGuestLogin() {
        showLoading("");
        // Guest login is handled by presenter.logout() behind an empty loading view.
        presenter.logout();
    }

    @Override
    public void onEvent(@NonNull String email, @NonNull String code, @NonNull String password) {
        showLoading(getString(R.string.gs_common_msg_committing));
        presenter.resetPassword(email, code, password);
    }

    @Override
    public void onRegisterRequested(@NonNull String email, @NonNull String password,
                                    @NonNull String code, @NonNull String inviteCode) {
        showLoading(getString(R.string.gs_common_msg_committing));
        presenter.register(email, password, code, inviteCode);
    }

    @Override
    public void onCodeReceived(String email, int type) {
        showLoading();
        presenter.sendVerifyCode(email, type);
    }

    @Override
    public void onComplete() {
        // Returns to the screen that showFragment pushed before the current one.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onStatusChanged(int status) {
        // Status 10 selects LoginFragment2; any other status selects the default login fragment.
        // Both are new instances under loginTag, so getLoginFragment later returns this
        // replacement.
        if (status == 10) {
            BaseWaitingFragment fragment = new LoginFragment2();
            fragment.setDialogController(HWLoginActivity.this);
            showFragment(fragment, loginTag);
        } else {
            BaseWaitingFragment fragment = DefaultLoginHandler.INSTANCE.createDefaultPresenter();
            fragment.setDialogController(HWLoginActivity.this);
            showFragment(fragment, loginTag);
        }
    }

    @Override
    public void onLoginError(String toast) {
        ToastUtil.INSTANCE.showToast(this, toast);
    }

    @Override
    public void onLoginCancelled() {

    }

    @Override
    public void onLoginSuccess(@NonNull String uid, @NonNull String userName,
                               @NonNull String accessToken, @NonNull String appToken,
                               @NonNull String openType) {
        showLoading(getString(R.string.gs_common_msg_logging_in));
        // The third-party result is sent to the presenter with its open type, behind a logging-in
        // view.
        presenter.loginThirdParty(openType, uid, userName, accessToken, appToken);
    }

    @Override
    public void onInviteCodeSubmitted(@NonNull String code) {
        presenter.activatePlayer(code);
    }

    @Override
    public void onInviteSkipped() {
        // needActive was cleared before the invite screen appeared, so this rerun goes past the
        // invite step.
        handleLoginSuccess();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultData event) {
        // "action.logout" still closes the screen; a page that logged the player in by itself
        // (e.g. a phone password reset) posts "action.login_success".
        super.onMessageEvent(event);
        // Putting the constant first keeps a null event name from throwing.
        if ("action.login_success".equals(event.name)) {
            handleLoginSuccess();
        }
    }
}
