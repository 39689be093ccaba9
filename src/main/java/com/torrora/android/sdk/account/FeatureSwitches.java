/*
 * Holds six login-option switches as static Boolean fields, read and written through the single
 * instance, so every caller in the process shares the same values. Each switch is a nullable
 * Boolean that stays null until its setter is called, giving three states: true, false or not set.
 */
package com.torrora.android.sdk.account;

/**
 * Holds process-wide nullable feature switches for the SDK.
 */
public final class FeatureSwitches {
    public static final FeatureSwitches instance = new FeatureSwitches();

    private static Boolean showGuestLogin;
    private static Boolean showGoogleLogin;
    private static Boolean showLineLogin;
    private static Boolean showFacebookLogin;
    private static Boolean showTwitterLogin;
    private static Boolean showEmailLogin;

    private FeatureSwitches() {}

    /**
     * Unboxing a null result from a getter into a boolean throws NullPointerException, so callers
     * must check for null first.
     */
    public final Boolean getShowGuestLogin() { return showGuestLogin; }
    public final void setShowGuestLogin(Boolean value) { showGuestLogin = value; }

    public final Boolean getShowGoogleLogin() { return showGoogleLogin; }
    public final void setShowGoogleLogin(Boolean value) { showGoogleLogin = value; }

    public final Boolean getShowLineLogin() { return showLineLogin; }
    public final void setShowLineLogin(Boolean value) { showLineLogin = value; }

    public final Boolean getShowFacebookLogin() { return showFacebookLogin; }
    public final void setShowFacebookLogin(Boolean value) { showFacebookLogin = value; }

    public final Boolean getShowTwitterLogin() { return showTwitterLogin; }
    public final void setShowTwitterLogin(Boolean value) { showTwitterLogin = value; }

    public final Boolean getShowEmailLogin() { return showEmailLogin; }
    public final void setShowEmailLogin(Boolean value) { showEmailLogin = value; }
}
