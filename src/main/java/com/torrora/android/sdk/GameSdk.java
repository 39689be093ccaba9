package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.torrelia.login.CallbackRegistry;
import com.torrelia.login.FloatManager;
import com.torrelia.login.GameDataManager;
import com.torrelia.login.HeartBeatHelper;
import com.torrelia.login.HelpshiftHelper;
import com.torrelia.login.PublicKeyHolder;
import com.torrelia.login.ThirdLoginHelper;
import com.torrora.android.sdk.account.ResultData;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.listener.GooglePurchaseCallback;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.model.ThirdInfoManager;
import com.torrora.android.sdk.refund.RefundRePayActivity;
import com.torrora.android.sdk.user.activity.TrashAccountActivity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * The SDK's own side of the facade: holds the application context, the game's current activity
 * and config, and turns the SDK's results (login, logout, user center, account deletion) into the
 * game's callbacks registered through {@link QuickGameManager}.
 */
public class GameSdk {
    private static final String TAG = "GSGameSdk";
    private static final GameSdk sInstance = new GameSdk();
    /** The same instance, for the callers that read it as a field. */
    public static final GameSdk instance = sInstance;

    /** Community page the float menu opens (item 2). */
    public static String facebookCommunityLink = "";
    /** Recharge page the user center links to when the product config allows it. */
    public static String customLink = "";
    /** Role id of the game's current role, shown in the user center. */
    public static String roleId = "";

    private Context context;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private GameConfig config = new GameConfig();
    private QuickGameManager.RegisterCallback registerCallback;
    private String naverClientId = "";
    private boolean userCenterShowing;

    private GameSdk() {
    }

    public static GameSdk getInstance() {
        return sInstance;
    }

    public static GameSdk instance() {
        return sInstance;
    }

    public static GameSdk sdk() {
        return sInstance;
    }

    /** The holder of the application context and current activity: this instance. */
    public static GameSdk getAppContext() {
        return sInstance;
    }

    /** The game's payment callbacks: primary the pay result, secondary the verified purchase. */
    public static Payment getPayment() {
        return new Payment(sInstance.getPayCallback(), sInstance.getPurchaseCallback());
    }

    public static final class Payment {
        public final QuickGameManager.QGPaymentCallback primary;
        public final GooglePurchaseCallback secondary;

        Payment(QuickGameManager.QGPaymentCallback primary, GooglePurchaseCallback secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    public void attach(Context ctx) {
        context = ctx.getApplicationContext();
    }

    void setActivity(Activity activity) {
        attach(activity);
        activityRef = new WeakReference<>(activity);
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public Resources getResources() {
        return context.getResources();
    }

    public GameConfig getConfig() {
        return config;
    }

    public GameConfig config() {
        return config;
    }

    public GameConfig getGameConfig() {
        return config;
    }

    public GameConfig getLoginConfig() {
        return config;
    }

    public GameConfig getSettings() {
        return config;
    }

    void setConfig(GameConfig config) {
        this.config = config == null ? new GameConfig() : config;
    }

    public String getNaverClientId() {
        return naverClientId;
    }

    void setNaverClientId(String naverClientId) {
        this.naverClientId = naverClientId;
    }

    /** Told of each new account (uid, name); null until the game registers one. */
    public QuickGameManager.RegisterCallback getLoginCallback() {
        return registerCallback;
    }

    void setLoginCallback(QuickGameManager.RegisterCallback callback) {
        registerCallback = callback;
    }

    public QuickGameManager.RegisterCallback getRegisterListener() {
        return registerCallback;
    }

    public QuickGameManager.QGPaymentCallback getPayCallback() {
        return CallbackRegistry.INSTANCE.getPaymentCallback();
    }

    public QuickGameManager.QGPaymentCallback getPaymentCallback() {
        return getPayCallback();
    }

    public GooglePurchaseCallback getPurchaseCallback() {
        return CallbackRegistry.INSTANCE.getPurchaseCallback();
    }

    public GooglePurchaseCallback getGooglePaymentCallback() {
        return getPurchaseCallback();
    }

    public QGUserData getUserData() {
        return GameDataManager.INSTANCE.toQGUserData();
    }

    /** Every login screen and login activity ends here: stateCode 1 logged in, 2 cancelled, 3 failed. */
    public void loginFinishNotifyGame(QGUserHolder holder) {
        QGUserData user = null;
        if (holder.getStateCode() == QGUserHolder.LOGIN_SUCCESS && GameDataManager.INSTANCE.hasValidSession()) {
            if (GameDataManager.INSTANCE.getTipsId() != 0 && getActivity() != null) {
                // Refunded orders to pay again first: the game hears of the login when that is done.
                RefundRePayActivity.start(getActivity());
                return;
            }
            GameDataManager.INSTANCE.setLoggedIn(true);
            user = GameDataManager.INSTANCE.toQGUserData();
            HeartBeatHelper.INSTANCE.stop();
            HeartBeatHelper.INSTANCE.start();
            PublicKeyHolder.recordLogin(user.getUid(), user.getUserName(), user.getOpenType());
            OrderCheckService.Companion.startService(context);
            if (getActivity() != null) {
                FloatManager.INSTANCE.updateFloatY(getActivity());
            }
        }
        Log.d(TAG, "login finished " + holder.getStateCode() + " " + holder.getMsg());
        CallbackRegistry.INSTANCE.getSdkCallback().onLoginFinished(user, holder);
    }

    /** Ends the session: clears it, stops the heartbeat, closes the SDK's screens and tells the game. */
    public void logout(Activity activity) {
        QGUserData user = GameDataManager.INSTANCE.toQGUserData();
        if (activity != null && user != null && user.getOpenType() != null) {
            // Signs out of the provider too, so the next third-party login can pick another account.
            ThirdLoginHelper.INSTANCE.logout(activity, user.getOpenType());
        }
        GameDataManager.INSTANCE.clear();
        GameDataManager.INSTANCE.setLoggedIn(false);
        HeartBeatHelper.INSTANCE.stop();
        FloatManager.INSTANCE.close();
        HelpshiftHelper.INSTANCE.logout();
        EventBus.getDefault().post(new ResultData("action.logout"));
        CallbackRegistry.INSTANCE.getSdkCallback().onLogout();
    }

    public void handleLogout(Activity activity) {
        logout(activity);
    }

    /** After a password change the session is over; the player logs in again. */
    public void returnToLogin(Activity activity) {
        logout(activity);
    }

    /** The account was deleted on the server: the session ends as on logout. */
    public void handleAccountDeleted(Activity activity) {
        QGUserData user = GameDataManager.INSTANCE.toQGUserData();
        if (user != null) {
            ThirdInfoManager.INSTANCE.removeThirdLoginInfo(user.getUid());
        }
        logout(activity);
    }

    public void onAccountTrashed(Activity activity) {
        handleAccountDeleted(activity);
    }

    public void showTrashAccount(Activity activity) {
        TrashAccountActivity.startTrashAccount(activity);
    }

    /** Records the screen on which the user center was opened. */
    public void showUserCenter(Activity activity) {
        setActivity(activity);
    }

    public void startUserCenter(Activity activity) {
        showUserCenter(activity);
    }

    public void openUserCenter(int page) {
        Activity activity = getActivity();
        if (activity != null && GameDataManager.INSTANCE.hasValidSession()) {
            UserCenterActivity.Companion.start(activity);
        }
    }

    /** Called when the user center opens and again when it finishes. */
    public void notifyUserCenterState(Activity activity) {
        userCenterShowing = !(activity instanceof UserCenterActivity);
        if (userCenterShowing) {
            FloatManager.INSTANCE.close();
        }
    }

    public boolean isUserCenterShowing() {
        return userCenterShowing;
    }

    /** Code 1: a bind changed while the user center was open; the game gets the new bind info. */
    public void onUserCenterResult(int code) {
        QGUserData user = GameDataManager.INSTANCE.toQGUserData();
        if (code == 1 && user != null) {
            CallbackRegistry.INSTANCE.getUserBindCallback()
                    .onBindInfoChanged(user.getUid(), true, GameDataManager.INSTANCE.buildBindInfo());
        }
    }

    static void startLogin(Activity activity) {
        HWLoginActivity.startLogin(activity, !sInstance.config.noAutoLogin());
    }
}
