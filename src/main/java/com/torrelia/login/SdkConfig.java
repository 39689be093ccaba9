/*
 * Holds the SDK's switches as plain boolean fields on a single object. getInstance and get return
 * that same object, so a write through either one is seen by every reader. Most switches are
 * public fields that callers read and write directly, while quickLogin and sandbox are private and
 * go through their accessor pairs.
 */
package com.torrelia.login;

/**
 * The SDK's switches, one process-wide instance. The integrator may change them before init;
 * {@code sdkReady} and {@code loggedIn} follow the SDK's state.
 */
public class SdkConfig {
    /**
     * Created when the class is first loaded, so the instance exists before any caller asks for
     * it.
     */
    public static final SdkConfig instance = new SdkConfig();

    public static SdkConfig getInstance() {
        return instance;
    }

    public static SdkConfig get() {
        return instance;
    }

    // login screen
    public boolean newLoginUi;
    public boolean silentAutoLogin;
    public boolean restrictLogin;
    /**
     * Unset booleans default to false, so only five switches start enabled: tokenLoginEnabled,
     * googleLoginEnabled, facebookLoginEnabled, floatMenuEnabled and hasGoogleBilling.
     */
    public boolean tokenLoginEnabled = true;
    public boolean hideEmailInLandscape;
    public boolean showLogo;
    public boolean showLoginLogo;
    public boolean useLogo;
    public boolean immersive;
    public boolean forceGuestBind;
    public boolean forceMailVerify;
    public boolean skipLoginTypeCheck;
    public boolean googleLoginEnabled = true;
    public boolean facebookLoginEnabled = true;
    private boolean quickLogin;
    // user center and float
    public boolean floatMenuEnabled = true;
    public boolean disableUnbind;
    public boolean hideLogout;
    public boolean hideTrashAccount;
    public boolean showUid;
    public boolean useSwitchAccount;
    public boolean showDmaConfig;
    public boolean showDmaOption;
    // payment
    public boolean hasGoogleBilling = true;
    public boolean useGooglePrice;
    private boolean sandbox;
    // state
    public boolean sdkReady;
    public boolean loggedIn;

    /**
     * The is-getters return their fields unchanged, so isShowLogo always agrees with showLogo.
     */
    public boolean isShowLogo() { return showLogo; }
    public boolean isGoogleLoginEnabled() { return googleLoginEnabled; }
    public boolean isFacebookLoginEnabled() { return facebookLoginEnabled; }
    public boolean isQuickLogin() { return quickLogin; }
    public void setQuickLogin(boolean quickLogin) { this.quickLogin = quickLogin; }
    public boolean isSandbox() { return sandbox; }
    public void setSandbox(boolean sandbox) { this.sandbox = sandbox; }
}
