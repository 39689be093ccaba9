/*
 * Runs the account-switch login: the activity swaps login and password-reset fragments in one
 * container and forwards their callbacks to an AccountLoginPresenter, whose results come back
 * through onLoginSuccess, onLoginFailed and the e-mail verify callbacks. A successful login
 * reaches enterGame, which turns away the user already in session; otherwise it clears the old
 * session and last-login record, saves the new login and tells the registered switch listener
 * before finishing. Failures and code-sending results are posted as NamedResult events on the
 * default EventBus. If GameDataManager has no valid session, onCreate adds no fragment.
 */
package com.torrora.android.sdk.switchaccount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.mvp.MvpBaseActivity;
import com.torrelia.login.AccountLoginPresenter;
import com.torrelia.login.BaseWaitingFragment;
import com.torrelia.login.CallbackRegistry;
import com.torrelia.login.CommittingSuccessFragment;
import com.torrelia.login.DefaultLoginHandler;
import com.torrelia.login.EventListener;
import com.torrelia.login.GameDataManager;
import com.torrelia.login.LastLoginManager;
import com.torrelia.login.LoginFragment4;
import com.torrelia.login.NamedResult;
import com.torrelia.login.ResetPasswordFragment;
import com.torrelia.login.ResetPasswordSendCodeFragment;
import com.torrelia.login.SdkListener;
import com.torrelia.login.SubscribingFragment;
import com.torrelia.login.SwitchAccountEventLogger;
import com.torrelia.login.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class SwitchAccountActivity extends MvpBaseActivity<AccountLoginPresenter> implements AccountLoginPresenter.AccountLoginView,
        EventListener, SdkListener {
    /**
     * Each screen is added under one of these tags, and the getters look the tag up first, so a
     * fragment the manager still holds is reused rather than duplicated.
     */
    private final String loginTag = "TAG_Login";
    private final String resetOneTag = "TAG_Reset_ONE";
    private final String resetTwoTag = "TAG_Reset_TWO";

    public static void startSwitchAccount(Activity activity) {
        Intent intent = new Intent(activity, SwitchAccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The drawable is found by name at runtime; getIdentifier returns 0 when the package has no
     * sdk_login_bg, and then the layout keeps its own background.
     */
    private void setLoginBackground() {
        int rid = getResources().getIdentifier("sdk_login_bg", "drawable", getPackageName());
        if (rid != 0) {
            findViewById(R.id.ll_bg).setBackgroundResource(rid);
        }
    }

    private void loginRole() {
        Log.d("GSSwitchAccountAct", "loginRole");
        dismissLoadingDelayed();
        enterGame();
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.qg_main_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qg_activity_main);
        // Returning here leaves the bare layout on screen with no fragment, and the activity is
        // not finished.
        if (!GameDataManager.INSTANCE.hasValidSession()) {
            Log.w("GSSwitchAccountAct", "now is not logged in");
            return;
        }
        setLoginBackground();
        showFragment(getLoginFragment(), loginTag);
    }

    /**
     * Only a newly created LoginFragment4 gets this activity as dialog controller here; the cast
     * assumes whatever holds loginTag is a BaseWaitingFragment.
     */
    public SubscribingFragment getLoginFragment() {
        BaseWaitingFragment loginFragment = (BaseWaitingFragment)getSupportFragmentManager().findFragmentByTag(loginTag);
        if(loginFragment == null){
            loginFragment = new LoginFragment4();
            loginFragment.setDialogController(this);
        }
        return loginFragment;
    }

    public SubscribingFragment getResetOneFragment() {
        ResetPasswordSendCodeFragment resetOneFragment = (ResetPasswordSendCodeFragment) getSupportFragmentManager().findFragmentByTag(resetOneTag);
        if(resetOneFragment == null)
            resetOneFragment = new ResetPasswordSendCodeFragment();
        return resetOneFragment;
    }

    /**
     * Written by getResetTwoFragment and read again inside the dismiss callback in
     * onEmailVerifySent.
     */
    private ResetPasswordFragment resetTwoFragment;

    public ResetPasswordFragment getResetTwoFragment() {
        resetTwoFragment = (ResetPasswordFragment) getSupportFragmentManager().findFragmentByTag(resetTwoTag);
        if(resetTwoFragment == null)
            resetTwoFragment = new ResetPasswordFragment();
        return resetTwoFragment;
    }

    public void enterGame() {
        Log.d("GSSwitchAccountAct", "enterGame");
        // 需要检查新登录的用户 是否是已登录状态
        //Need to check if the newly logged in user is logged in
        GameDataManager gameData = GameDataManager.INSTANCE;
        // presenter.getUid() must be non-null, since equals is called on it; a match means the
        // login chose the account already in session.
        if (presenter.getUid().equals(gameData.getUserData().getUid())) {
            Log.d("GSSwitchAccountAct", "The new user is the current user");
            showToast(R.string.gs_login_msg_user_has_logged);
            // 触发重登失败
            //Trigger relogin failed
            EventBus.getDefault().post(new NamedResult("action.login_failed"));
            // The cast only fixes the parameter type of the null argument.
            presenter.setLoginResponse((JSONObject) null);
            // 登录失败事件上报
            //Login failed to report
            SwitchAccountEventLogger.INSTANCE.logSwitchLoginFail("The user has logged in");
            return;
        }

        // The old session and last-login record are cleared before the presenter saves the new
        // login, and toQGUserData below is read only after that save.
        gameData.clear();
        LastLoginManager.INSTANCE.clearLastLogin();
        presenter.saveLoginData();
        SwitchAccountEventLogger.INSTANCE.logSwitchLoginSuccess();

        CallbackRegistry callbackRegistry = CallbackRegistry.INSTANCE;
        // The listener is optional; with none registered the switch still completes and the
        // activity finishes.
        if (callbackRegistry.getSwitchAccountListener() != null) {
            callbackRegistry.getSwitchAccountListener().onSwitchSuccess(GameDataManager.INSTANCE.toQGUserData());
        }
        finish();
    }

    public void showFragment(Fragment fragment, String tag) {
        Log.d("GSSwitchAccountAct", fragment.getClass().getName());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace plus addToBackStack(null) makes each screen its own back-stack entry, which
        // onComplete and onLoginClosed pop.
        transaction.replace(R.id.qg_main_content, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets a commit made after state was saved go through instead of
        // throwing; any other exception is only logged, and the fragment is not shown.
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e("GSSwitchAccountAct", "commit fragment ex " + e.getMessage());
        }
    }

    @Override
    protected void onStop() {
        // Hides the loading indicator whenever the activity leaves the foreground.
        dismissLoading();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the fragment now in the content container, which must exist when this
        // runs.
        Fragment currentFragment = getCurrentFragment();
        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public AccountLoginPresenter createPresenter() {
        return new AccountLoginPresenter(this);
    }

    @Override
    public void onLoginSuccess() {
        Log.d("GSSwitchAccountAct", "account login success");
        loginRole();
    }

    @Override
    public void onLoginFailed(@NotNull String msg) {
        // The login screen stays in place; the user sees the presenter's message and subscribers
        // get action.login_failed.
        dismissLoadingDelayed();
        Log.w("GSSwitchAccountAct", "account login fail " + msg);
        ToastUtil.INSTANCE.showToast(this, msg);
        //生成登录失败事件
        //Generate login failure event
        EventBus.getDefault().post(new NamedResult("action.login_failed"));
    }

    @Override
    public void onEmailVerifyFailed(@NotNull String email, @NotNull int type, @NotNull String msg) {
        dismissLoadingDelayed();
        // Unlike the success event, the failure event carries msg.
        EventBus.getDefault().post(new NamedResult("send_code.failed", msg));
        ToastUtil.INSTANCE.showToast(this, msg);
    }

    @Override
    public void onEmailVerifySent(@NotNull String email, @NotNull int type) {
        dismissLoadingDelayed();
        //验证码发送成功事件
        //Verification code sending success event
        EventBus.getDefault().post(new NamedResult("send_code.success"));
        // type picks the follow-up. 2 shows only a success dialog. 4 moves to the second reset
        // step unless that step is already shown. Any other type only posts the success event.
        switch (type) {
            case 2:
                // Errors while showing the dialog are printed and toasted rather than thrown.
                try {
                    dismissLoading();
                    CommittingSuccessFragment.newInstance().show(getSupportFragmentManager(), getString(R.string.gs_common_msg_send_code_successful));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.INSTANCE.showToast(this, e.getMessage());
                }
                break;
            case 4:
                try {
                    // On reset step two already, as when a code is resent, only the dialog is
                    // shown; the loading indicator is left to the dismissLoadingDelayed call
                    // above.
                    if (getCurrentFragment() instanceof ResetPasswordFragment) {
                        CommittingSuccessFragment.newInstance().show(getSupportFragmentManager(), getString(R.string.gs_common_msg_send_code_successful));
                    } else {
                        dismissLoading();
                        CommittingSuccessFragment.newInstance().showWithListener(getSupportFragmentManager(), getString(R.string.gs_common_msg_send_code_successful), new CommittingSuccessFragment.DismissListener() {
                            @Override
                            public void onDismissed() {
                                // The second reset step opens only after the dialog is dismissed,
                                // and it receives the e-mail address the code was sent to.
                                resetTwoFragment = getResetTwoFragment();
                                resetTwoFragment.setEmail(email);
                                showFragment(resetTwoFragment, resetTwoTag);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.INSTANCE.showToast(this, e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEmailLogin(String account, String password) {
        // The indicator is cleared again in onLoginFailed, or through loginRole after
        // onLoginSuccess.
        showLoading(getString(R.string.gs_common_msg_logging_in));
        //这里触发了loginByName方法
        //This triggers the loginByName method
        presenter.loginByName(account, password);
    }

    @Override
    public void onOpenRegister() {

    }

    @Override
    public void onOpenResetPassword() {
        // Reset step one is pushed above the login screen, so onComplete can pop back to it.
        showFragment(getResetOneFragment(), resetOneTag);
    }

    @Override
    public void onLoginClosed() {
        // The pop happens only with more than one entry, so a lone login entry is left alone;
        // either way the cancel is logged, the listener told and the activity finished.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        }
        SwitchAccountEventLogger.INSTANCE.logSwitchLoginCancel();
        if (CallbackRegistry.INSTANCE.getSwitchAccountListener() != null) {
            CallbackRegistry.INSTANCE.getSwitchAccountListener().onSwitchCancelled();
        }
        finish();
    }

    @Override
    public void onGuestLogin() {
        // Guest login shows the loading indicator with an empty message.
        showLoading("");
        presenter.registerVisitor();
    }

    @Override
    public void onEvent(final String email, String code, String password) {
        // Submits the e-mail, the received code and the new password together to reset the
        // password.
        showLoading(getString(R.string.gs_common_msg_committing));
        presenter.resetPasswordByEmail(email, code, password);
    }

    @Override
    public void onCodeReceived(final String email, final int type) {
        showLoading();
        // type is passed to the presenter unchanged.
        presenter.sendEmailVerify(email, type);
    }

    @Override
    public void onComplete() {
        // Goes back one screen: with login, reset one and reset two on the stack (three entries),
        // this pops to reset one.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onStatusChanged(int newStatus) {
        // newStatus is not read; a default login fragment is built, gets this activity as dialog
        // controller and is pushed under loginTag as a new back-stack entry.
        BaseWaitingFragment fragment = DefaultLoginHandler.INSTANCE.createDefaultPresenter();
        fragment.setDialogController(this);
        showFragment(fragment, loginTag);
    }

    @Override
    public void onLoginError(String msg) {
        ToastUtil.INSTANCE.showToast(this, msg);
    }

    @Override
    public void onLoginCancelled() {

    }

    @Override
    public void onLoginSuccess(String uid, String userName, String accessToken, String appToken, String openType) {
        showLoading(getString(R.string.gs_common_msg_logging_in));
        // The presenter takes openType first, unlike the order this callback receives.
        presenter.loginByOtherSdk(openType, uid, userName, accessToken, appToken);
    }
}
