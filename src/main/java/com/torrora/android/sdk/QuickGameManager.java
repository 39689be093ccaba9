package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.pm.PackageInfoCompat;

import com.account.trash.PaymentManager;
import com.account.trash.TalkingDataInitializer;
import com.google.android.gms.games.event.EventBuffer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tapjoy.TJConnectListener;
import com.torrelia.login.AdMobManager;
import com.torrelia.login.AgreementPrefs;
import com.torrelia.login.ApiCallback;
import com.torrelia.login.ApplovinAds;
import com.torrelia.login.CallbackRegistry;
import com.torrelia.login.ConnectManager;
import com.torrelia.login.ConsentManager;
import com.torrelia.login.CrashlyticsToggle;
import com.torrelia.login.FloatManager;
import com.torrelia.login.GameDataManager;
import com.torrelia.login.GsMetaAdLoader;
import com.torrelia.login.HeartBeatHelper;
import com.torrelia.login.ILoginManager;
import com.torrelia.login.IronSourceBridge;
import com.torrelia.login.KochavaTracker;
import com.torrelia.login.LanguageUtil;
import com.torrelia.login.ManifestMetaReader;
import com.torrelia.login.NaverGameManager;
import com.torrelia.login.PlayGamesManager;
import com.torrelia.login.SdkConfig;
import com.torrelia.login.SdkException;
import com.torrelia.login.SdkInitializer;
import com.torrelia.login.ShareUtil;
import com.torrelia.login.SingularTracker;
import com.torrelia.login.TapLoginManager;
import com.torrelia.login.TapjoyManager;
import com.torrelia.login.ThinkingDataManager;
import com.torrelia.login.TikTokShare;
import com.torrelia.login.TikTokTracker;
import com.torrelia.sdkui.GameOverlayHelper;
import com.torrora.android.sdk.account.AccountDataManager;
import com.torrora.android.sdk.account.GooglePayManager;
import com.torrora.android.sdk.account.HttpClient;
import com.torrora.android.sdk.account.HuaweiLoginHelper;
import com.torrora.android.sdk.account.SdkCallbacks;
import com.torrora.android.sdk.activity.AgreementActivity;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.activity.CheckThirdLoginBindActivity;
import com.torrora.android.sdk.activity.DMAOptionActivity;
import com.torrora.android.sdk.activity.FacebookLoginActivity;
import com.torrora.android.sdk.activity.GoogleLoginActivity;
import com.torrora.android.sdk.activity.NoticeActivity;
import com.torrora.android.sdk.bean.HistoryThirdInfo;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.custom.ReviewDialogActivity;
import com.torrora.android.sdk.firebase.HWFirebaseCallback;
import com.torrora.android.sdk.firebase.NotificationRequestActivity;
import com.torrora.android.sdk.http.SDKHttpUtils;
import com.torrora.android.sdk.http.bean.InitData;
import com.torrora.android.sdk.http.bean.NoticeBean;
import com.torrora.android.sdk.innerbean.DataCallBack;
import com.torrora.android.sdk.listener.BindFailedListener;
import com.torrora.android.sdk.listener.CallBackListener;
import com.torrora.android.sdk.listener.CheckThirdLoginListener;
import com.torrora.android.sdk.listener.GameViewListener;
import com.torrora.android.sdk.listener.GooglePreRegisterListener;
import com.torrora.android.sdk.listener.GooglePurchaseCallback;
import com.torrora.android.sdk.listener.GoogleSkuListener;
import com.torrora.android.sdk.listener.LoginEventTraceListener;
import com.torrora.android.sdk.listener.RuSkuListener;
import com.torrora.android.sdk.listener.SavedGameUIListener;
import com.torrora.android.sdk.listener.ShareListener;
import com.torrora.android.sdk.listener.StoreReViewListener;
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener;
import com.torrora.android.sdk.listener.SwitchAccountListener;
import com.torrora.android.sdk.login.activity.AppleLoginActivity;
import com.torrora.android.sdk.login.activity.Login11Activity;
import com.torrora.android.sdk.login.activity.PlayGameLoginActivity;
import com.torrora.android.sdk.login.activity.TTLoginActivity;
import com.torrora.android.sdk.login.activity.VKLoginActivity;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.model.ThirdInfoManager;
import com.torrora.android.sdk.pay.StoreManagerImpl;
import com.torrora.android.sdk.pay.activity.RuBillingActivity;
import com.torrora.android.sdk.share.vk.VKShareAct;
import com.torrora.android.sdk.switchaccount.SwitchAccountActivity;
import com.torrora.android.sdk.switchaccount.SwitchAccountWithThirdInfoActivity;
import com.torrora.android.sdk.thirdlogin.EpicLoginAct;
import com.torrora.android.sdk.user.activity.PhoneBindActivity;
import com.torrora.android.sdk.user.activity.TrashAccountActivity;
import com.torrora.android.sdk.user.activity.UserCenterActivity;
import com.torrora.billing.rustore.OrderManager;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the game calls: init, login, logout, role, user center, and the callbacks through which
 * the SDK answers. The SDK's base URL is the manifest meta-data "SDK_BASE_URL".
 */
public class QuickGameManager {
    private static final String TAG = "GSQuickGameManager";
    private static final QuickGameManager sInstance = new QuickGameManager();

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess, String error);

        void onLoginFinished(QGUserData userData, QGUserHolder holder);

        void onLogout();

        void onGooglePlaySub(String productId, String obfuscatedProfileId, boolean autoRenewing, boolean success);
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String productOrderId, String qkOrderNo, String goodsId, String extrasParams);

        void onPayFailed(String productOrderId, String qkOrderNo, String msg);

        void onPayCancel(String productOrderId, String qkOrderNo, String msg);
    }

    /** Bind changes made in the user center, and leaving it; override what the game needs. */
    public static class QGUserBindCallback {
        public void onBindInfoChanged(String uid, boolean success, QGUserBindInfo bindInfo) {
        }

        public void onexitUserCenter() {
        }
    }

    public interface CustomerServiceCallback {
        void onCustomerServiceClicked();
    }

    /** Told of each newly created account. */
    public interface RegisterCallback {
        void succeed(String uid, String userName);
    }

    private QuickGameManager() {
    }

    public static QuickGameManager getInstance() {
        return sInstance;
    }

    public void setGameConfig(GameConfig config) {
        GameSdk.getInstance().setConfig(config);
    }

    /**
     * Starts the SDK for the game: keeps the product code, points the HTTP client at the server,
     * loads the init data (product config, login types, version) and the notices, then answers
     * {@link SDKCallback#onInitFinished}.
     */
    public void init(Activity activity, String productCode, String appSecret, SDKCallback callback) {
        GameSdk.getInstance().setActivity(activity);
        setSdkCallback(callback);
        ConsentManager.initialize(activity);
        GameDataManager.INSTANCE.setGameCode(productCode);
        AccountDataManager.INSTANCE.setGameId(productCode);
        AccountDataManager.INSTANCE.setDeviceId(deviceId(activity));
        TapLoginManager.init(activity);
        NaverGameManager.INSTANCE.init(activity);
        HuaweiLoginHelper.INSTANCE.initHms(activity);
        String baseUrl = ManifestMetaReader.getMetaString(activity, "SDK_BASE_URL");
        ConnectManager.baseUrl = baseUrl;
        HttpClient.baseUrl = baseUrl;
        SDKHttpUtils.request("/v1/system/init", null, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                InitData initData = new Gson().fromJson(result.optString("data"), InitData.class);
                initData.checkLoginTypes();
                GameDataManager.INSTANCE.setInitData(initData);
                AccountDataManager.INSTANCE.setInitData(initData);
                SdkConfig.getInstance().sdkReady = true;
                AccountDataManager.INSTANCE.setSdkReady(true);
                startTrackers(activity, initData);
                startAds(activity);
                loadNotices();
                checkUpdate(activity, initData);
                CallbackRegistry.INSTANCE.getSdkCallback().onInitFinished(true, "");
            }

            @Override
            public void onFailed(SdkException error) {
                Log.w(TAG, "init failed " + error.getErrorMessage());
                CallbackRegistry.INSTANCE.getSdkCallback().onInitFinished(false, error.getErrorMessage());
            }
        });
    }

    /** The trackers configured by the init response (AppsFlyer, AIHelp, Adjust) or by meta-data. */
    private void startTrackers(Activity activity, InitData initData) {
        SdkInitializer.INSTANCE.initAnalyticsAndSupport(activity);
        if (needsDmaChoice(activity, initData)) {
            DMAOptionActivity.start(activity); // starts Adjust once the player has chosen
        } else {
            SdkInitializer.INSTANCE.initAdjust(activity);
        }
        ThinkingDataManager.INSTANCE.init(activity);
        KochavaTracker.INSTANCE.init(activity);
        SingularTracker.INSTANCE.init(activity);
        TikTokTracker.INSTANCE.init(activity);
        TalkingDataInitializer.INSTANCE.init(activity);
        CrashlyticsToggle.instance.setCollectionDisabled(initData.getProductConfig().getNoFirebaseLog());
    }

    /** A DMA country, DMA options on, and the player has not chosen yet (SDK_DMA_OPTION/had_show). */
    private static boolean needsDmaChoice(Activity activity, InitData initData) {
        return SdkConfig.getInstance().showDmaOption && ManifestMetaReader.isDmaCountry(initData.getCountryCode())
                && !AgreementPrefs.getBoolean(activity, "SDK_DMA_OPTION", "had_show", false);
    }

    /** The ad SDKs; each starts only when its manifest meta-data configures it. */
    private void startAds(Activity activity) {
        AdMobManager.INSTANCE.initialize(activity);
        ApplovinAds.INSTANCE.init(activity);
        IronSourceBridge.INSTANCE.initialize(activity);
        GsMetaAdLoader.INSTANCE.initialize(activity);
        TapjoyManager.INSTANCE.connect(activity);
    }

    /** Told whether Tapjoy connected (it connects after init when Tapjoy_SDK_KEY is set). */
    public void setTapjoyConnectListener(TJConnectListener listener) {
        TapjoyManager.INSTANCE.setConnectListener(listener);
    }

    private void loadNotices() {
        SDKHttpUtils.request("/v1/system/notice", null, new ApiCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                List<NoticeBean> notices = new Gson().fromJson(result.optString("data"),
                        new TypeToken<List<NoticeBean>>() { }.getType());
                if (notices != null) {
                    GameDataManager.INSTANCE.setNotices(notices);
                }
            }

            @Override
            public void onFailed(SdkException error) {
                Log.w(TAG, "notices " + error.getErrorMessage());
            }
        });
    }

    /** Opens the login screen (saved-token login first unless the game config says no). */
    public void login(Activity activity) {
        GameSdk.getInstance().setActivity(activity);
        if (!SdkConfig.getInstance().sdkReady) {
            Log.w(TAG, "login before init finished");
            QGUserHolder holder = new QGUserHolder();
            holder.setStateCode(QGUserHolder.LOGIN_FAILED);
            holder.setMsg("init not success");
            GameSdk.getInstance().loginFinishNotifyGame(holder);
            return;
        }
        GameSdk.startLogin(activity);
    }

    /**
     * Logs in with one provider, without the SDK's login screen (the saved-token login first,
     * unless the game config says no): openType "6" Facebook, "8" Google, "11" LINE, "14" VK,
     * "16" Apple, "17" Play Games, "27" TikTok, "33" Epic. The result reaches onLoginFinished.
     */
    public void loginByType(Activity activity, String openType) {
        GameSdk.getInstance().setActivity(activity);
        String error = !SdkConfig.getInstance().sdkReady ? "init not success" : null;
        if (error == null) {
            switch (String.valueOf(openType)) {
                case "6": FacebookLoginActivity.Companion.start(activity); break;
                case "8": GoogleLoginActivity.Companion.launch(activity); break;
                case "11": Login11Activity.Login11Launcher.start(activity); break;
                case "14": VKLoginActivity.Launcher.launch(activity); break;
                case "16": AppleLoginActivity.start(activity); break;
                case "17": PlayGameLoginActivity.PlayGameLoginLauncher.start(activity); break;
                case "27": TTLoginActivity.Launcher.launch(activity); break;
                case "33": EpicLoginAct.start(activity); break;
                default: error = "unsupported login type " + openType;
            }
        }
        if (error != null) {
            QGUserHolder holder = new QGUserHolder();
            holder.setStateCode(QGUserHolder.LOGIN_FAILED);
            holder.setMsg(error);
            GameSdk.getInstance().loginFinishNotifyGame(holder);
        }
    }

    /**
     * Signs in with Google ("8") or Facebook ("6") only to tell whether that account is the one
     * bound to the current player: the listener hears same account, another account, error or cancel.
     */
    public void checkThirdLoginBind(Activity activity, String openType, CheckThirdLoginListener listener) {
        CallbackRegistry.INSTANCE.setThirdLoginListener(listener);
        SdkCallbacks.INSTANCE.setThirdLoginListener(listener);
        CheckThirdLoginBindActivity.Companion.start(activity, openType);
    }

    /** The third-party accounts logged in on this device, for {@link #switchToThirdAccount}. */
    public List<HistoryThirdInfo> getThirdLoginHistory() {
        return ThirdInfoManager.INSTANCE.getHistoryThirdInfos();
    }

    /** Switches to a third-party account logged in here before; the switch listener hears the result. */
    public void switchToThirdAccount(Activity activity, String uid) {
        SwitchAccountWithThirdInfoActivity.Companion.start(activity, uid);
    }

    public void logout(Activity activity) {
        GameSdk.getInstance().logout(activity);
    }

    /** The language of the SDK's screens, a tag such as "ja" or "zh-tw"; kept for the next start. */
    public void setLanguage(Context context, String languageTag) {
        LanguageUtil.setAppLanguage(context, languageTag);
    }

    public boolean isLogin() {
        return GameDataManager.INSTANCE.hasValidSession();
    }

    public QGUserData getUserData() {
        return GameDataManager.INSTANCE.toQGUserData();
    }

    public QGUserBindInfo getUserBindInfo() {
        return GameDataManager.INSTANCE.buildBindInfo();
    }

    public void setRoleInfo(QGRoleInfo roleInfo) {
        GameDataManager.INSTANCE.setRoleInfo(roleInfo);
        AccountDataManager.INSTANCE.setRoleInfo(roleInfo);
        GameSdk.roleId = roleInfo == null || roleInfo.getRoleId() == null ? "" : roleInfo.getRoleId();
    }

    /** Opens the user center when a player is logged in; otherwise only logs a warning. */
    public void enterUserCenter(Activity activity) {
        if (activity != null && GameDataManager.INSTANCE.hasValidSession()) {
            UserCenterActivity.Companion.start(activity);
            GameSdk.getInstance().showUserCenter(activity);
        } else {
            Log.w(TAG, "call userCenter fail: not logged in");
        }
    }

    /** Account deletion with a typed confirmation; silently: deleted at once, without a screen. */
    public void showTrashAccount(Activity activity, boolean silently) {
        if (activity == null || !GameDataManager.INSTANCE.hasValidSession()) {
            Log.w(TAG, "trash account fail: not logged in");
        } else if (silently) {
            TrashAccountActivity.startTrashAccountSilently(activity);
        } else {
            GameSdk.getInstance().showTrashAccount(activity);
        }
    }

    /** Binds a phone number (SMS code) to the logged-in account; the result reaches the given activity (507). */
    public void bindPhone(Activity activity) {
        if (activity != null && GameDataManager.INSTANCE.hasValidSession()) {
            PhoneBindActivity.Companion.launch(activity);
        }
    }

    /** Logs in as another account; the game hears SwitchAccountListener. */
    public void switchAccount(Activity activity) {
        if (activity != null && GameDataManager.INSTANCE.hasValidSession()) {
            SwitchAccountActivity.startSwitchAccount(activity);
        }
    }

    /** The game's activity came to the front: the SDK's screens and float use it. */
    public void onResume(Activity activity) {
        GameSdk.getInstance().setActivity(activity);
        HeartBeatHelper.INSTANCE.resume();
        IronSourceBridge.INSTANCE.onResume(activity);
        showFloat(activity);
    }

    public void onPause(Activity activity) {
        HeartBeatHelper.INSTANCE.pause();
        IronSourceBridge.INSTANCE.onPause(activity);
        FloatManager.INSTANCE.pause(activity);
    }

    /** The float icon (and its menu) shows over the game while logged in, if the product config allows. */
    private void showFloat(Activity activity) {
        if (GameDataManager.INSTANCE.hasValidSession() && !GameSdk.getInstance().isUserCenterShowing()
                && GameDataManager.INSTANCE.getInitData().getProductConfig().isShowFloat()) {
            ILoginManager.LoginManagerHelper.showOptionsMenu(new ILoginManager() { }, activity);
            FloatManager.INSTANCE.showWhole(activity);
            FloatManager.INSTANCE.resume(activity);
        }
    }

    public void setSdkCallback(SDKCallback callback) {
        CallbackRegistry.INSTANCE.setSdkCallback(callback);
        SdkCallbacks.INSTANCE.setSdkCallback(callback);
    }

    public void setPaymentCallback(QGPaymentCallback callback) {
        CallbackRegistry.INSTANCE.setPaymentCallback(callback);
        SdkCallbacks.INSTANCE.setPaymentCallback(callback);
    }

    /**
     * Pays an order: the pay-method screen (Google Play or the server's other channels), or RuStore
     * when the build has no Google billing. The result comes to the callback.
     */
    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        GameSdk.getInstance().setActivity(activity);
        if (callback != null) {
            setPaymentCallback(callback);
        }
        if (SdkConfig.getInstance().hasGoogleBilling) {
            PaymentManager.getInstance().startPayment(activity, orderInfo, roleInfo);
        } else {
            OrderManager.getInstance().startPayment(activity, orderInfo, roleInfo);
            RuBillingActivity.Companion.launch(activity);
        }
    }

    /** Told of each verified Google Play purchase, with the purchase itself. */
    public void setGooglePurchaseCallback(GooglePurchaseCallback callback) {
        CallbackRegistry.INSTANCE.setPurchaseCallback(callback);
        SdkCallbacks.INSTANCE.setPurchaseCallback(callback);
    }

    /** Told when a pre-registration reward was found and bound to the player. */
    public void setGooglePreRegisterListener(GooglePreRegisterListener listener) {
        CallbackRegistry.INSTANCE.setPreRegisterListener(listener);
        SdkCallbacks.INSTANCE.setPreRegisterListener(listener);
    }

    /**
     * Payment events of the game: "onStart" (once, from the first activity: looks for a
     * pre-registration reward) and "singleOrderFinish" with {orderId} (a single-player order was
     * delivered: its purchase is consumed).
     */
    public void handleEvent(String event, Activity activity, Map<String, Object> data) {
        GooglePayManager.getInstance().handleEvent(event, activity, data);
    }

    /** Prices of one-time Google Play products. */
    public void querySku(List<String> skuIds, GoogleSkuListener listener) {
        StoreManager.querySku(skuIds, listener);
    }

    /** Prices of Google Play subscriptions. */
    public void querySubsSku(List<String> skuIds, GoogleSkuListener listener) {
        StoreManager.querySubsSku(skuIds, listener);
    }

    /** The server's goods as RuStore products. */
    public void getAllGoodsIds(RuSkuListener listener) {
        StoreManagerImpl.INSTANCE.getAllGoodsIds(listener);
    }

    /** Asks RuStore for the in-app review; the listener gets 0 or -1 and a message. */
    public void requestReview(Activity activity, StoreReViewListener listener) {
        StoreManagerImpl.INSTANCE.requestReview(activity, listener);
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
        CallbackRegistry.INSTANCE.setUserBindCallback(callback);
        SdkCallbacks.INSTANCE.setUserBindCallback(callback);
    }

    public void setCustomerServiceCallback(CustomerServiceCallback callback) {
        CallbackRegistry.INSTANCE.setCustomerServiceCallback(callback);
        SdkCallbacks.INSTANCE.setCustomerServiceCallback(callback);
    }

    public void setSwitchAccountListener(SwitchAccountListener listener) {
        CallbackRegistry.INSTANCE.setSwitchAccountListener(listener);
    }

    /** Told when binding an email fails, with the server's code and message. */
    public void setBindFailedListener(BindFailedListener listener) {
        CallbackRegistry.INSTANCE.setBindFailedListener(listener);
        SdkCallbacks.INSTANCE.setBindFailedListener(listener);
    }

    /** Told of each step of the login and account-switch screens, for the game's event tracing. */
    public void setSwitchAccountEventTraceListener(SwitchAccountEventTraceListener listener) {
        CallbackRegistry.INSTANCE.setSwitchAccountEventTraceListener(listener);
        SdkCallbacks.INSTANCE.setSwitchAccountListener(listener);
    }

    /** Told of each step of the phone login and register screens. */
    public void setLoginEventTraceListener(LoginEventTraceListener listener) {
        CallbackRegistry.INSTANCE.setLoginEventTraceListener(listener);
        SdkCallbacks.INSTANCE.setLoginEventListener(listener);
    }

    public void setRegisterCallback(RegisterCallback callback) {
        GameSdk.getInstance().setLoginCallback(callback);
    }

    // ---- share, review, push, saved games and Play Games services, notices, agreement, overlay ----

    /** The system share sheet for an image file (shared through the app's FileProvider). */
    public void shareImage(Activity activity, String imagePath) {
        ShareUtil.shareImageFromPath(activity, imagePath);
    }

    /** Shares an image with the installed TikTok app; a toast tells when there is none. */
    public void shareToTikTok(Activity activity, String imagePath) {
        TikTokShare.INSTANCE.shareImageToTikTok(activity, imagePath);
    }

    /** Posts the message (and the image, if any) on the player's VK wall, signing in to VK first. */
    public void shareToVK(Activity activity, String message, String imagePath, ShareListener listener) {
        VKShareAct.Companion.start(activity, message, imagePath, listener);
    }

    /** The review dialog (store review, a written rating, or later); the listener hears when it is done. */
    public void showReview(Activity activity, CallBackListener listener) {
        SdkCallbacks.INSTANCE.setCallBackListener(listener);
        ReviewDialogActivity.start(activity);
    }

    public void setFirebaseCallback(HWFirebaseCallback callback) {
        CallbackRegistry.INSTANCE.setFirebaseCallback(callback);
        SdkCallbacks.INSTANCE.setFirebaseCallback(callback);
    }

    /** Asks for the notification permission (Android 13+), so pushes can be shown. */
    public void requestNotificationPermission(Activity activity) {
        NotificationRequestActivity.checkNotificationPermission(activity);
    }

    /** The saved-games screen; the player's pick reaches the listener through onActivityResult. */
    public void showSavedGames(Activity activity, String title, boolean allowAdd, boolean allowDelete,
                               int maxSnapshots, SavedGameUIListener listener) {
        SnapshotsManager.setSavedGameUIListener(listener);
        SnapshotsManager.showSavedGamesUI(activity, title, allowAdd, allowDelete, maxSnapshots);
    }

    /** The game hands on its activity results (the saved-games screen answers there). */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SnapshotsManager.onActivityResult(requestCode, resultCode, data);
    }

    public void showAchievements(Activity activity) {
        PlayGamesManager.INSTANCE.showAchievements(activity);
    }

    /** Unlocks the achievement, or adds steps to it when increment is true. */
    public void updateAchievement(Activity activity, String achievementId, boolean increment, int steps) {
        PlayGamesManager.INSTANCE.unlockOrIncrementAchievement(activity, increment, achievementId, steps);
    }

    public void showLeaderboard(Activity activity, String leaderboardId) {
        PlayGamesManager.INSTANCE.showLeaderboard(activity, leaderboardId);
    }

    public void submitScore(Activity activity, String leaderboardId, long score) {
        PlayGamesManager.INSTANCE.submitLeaderboardScore(activity, leaderboardId, score);
    }

    public void loadEvents(Activity activity, DataCallBack<EventBuffer> callback) {
        PlayGamesManager.INSTANCE.loadEvents(activity, callback);
    }

    public void incrementEvent(Activity activity, String eventId, int count) {
        PlayGamesManager.INSTANCE.incrementEvent(activity, eventId, count);
    }

    /** The notices loaded at init, one tab each; nothing opens when there are none. */
    public void showNotices(Activity activity) {
        if (!GameDataManager.INSTANCE.getNotices().isEmpty()) {
            activity.startActivity(new Intent(activity, NoticeActivity.class));
        }
    }

    /** The agreement screen: with both boxes ticked the login screen opens. */
    public void showAgreement(Activity activity) {
        AgreementActivity.Companion.start(activity);
    }

    /** A web page over the game at (x, y), w x h dp; its calls reach the listener, "close" removes it. */
    public void showGameView(Activity activity, String url, int x, int y, int w, int h, GameViewListener listener) {
        GameOverlayHelper.gameViewListener = listener;
        GameOverlayHelper.showOverlay(activity, url, x, y, w, h);
    }

    /** A server version above the installed versionCode opens the update prompt. */
    private static void checkUpdate(Activity activity, InitData initData) {
        try {
            long installed = PackageInfoCompat.getLongVersionCode(
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
            if (initData.getVersion() != null && initData.getVersion().getVersionCode() > installed) {
                CheckActivity.start(activity);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "update check " + e.getMessage());
        }
    }

    private static String deviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("gs_common_prefs", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
