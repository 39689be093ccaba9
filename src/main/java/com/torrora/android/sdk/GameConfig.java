package com.torrora.android.sdk;

/**
 * The game's choices for the SDK's login and account screens, handed to
 * {@link QuickGameManager#setGameConfig(GameConfig)} before init; all off by default.
 */
public class GameConfig {
    private boolean noAutoLogin;
    private boolean noLoginView;
    private boolean facebookLargeBtn;
    private boolean loginServicesAndPrivacyPolicy;
    private boolean servicesAndPrivacyPolicy;
    private boolean trashAccountDisabled;

    /** No saved-token login: the login screen (or the provider) is always shown. */
    public boolean noAutoLogin() { return noAutoLogin; }
    /** A failed third-party login is reported to the game instead of opening the login screen. */
    public boolean isNoLoginView() { return noLoginView; }
    public boolean showFacebookLargeBtn() { return facebookLargeBtn; }
    public boolean showLoginServicesAndPrivacyPolicy() { return loginServicesAndPrivacyPolicy; }
    public boolean showServicesAndPrivacyPolicy() { return servicesAndPrivacyPolicy; }
    public boolean disableTrashAccount() { return trashAccountDisabled; }

    public GameConfig setNoAutoLogin(boolean value) { noAutoLogin = value; return this; }
    public GameConfig setNoLoginView(boolean value) { noLoginView = value; return this; }
    public GameConfig setShowFacebookLargeBtn(boolean value) { facebookLargeBtn = value; return this; }
    public GameConfig setShowLoginServicesAndPrivacyPolicy(boolean value) { loginServicesAndPrivacyPolicy = value; return this; }
    public GameConfig setShowServicesAndPrivacyPolicy(boolean value) { servicesAndPrivacyPolicy = value; return this; }
    public GameConfig setDisableTrashAccount(boolean value) { trashAccountDisabled = value; return this; }
}
