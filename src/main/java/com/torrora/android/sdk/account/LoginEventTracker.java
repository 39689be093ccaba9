/*
 * Reports phone login and phone registration steps, plus the phone tab and get-code clicks, to the
 * login event listener that SdkCallbacks holds.
 */
package com.torrora.android.sdk.account;

import com.torrora.android.sdk.listener.LoginEventTraceListener;

/**
 * Each method sends one fixed event constant and its text to the listener. The listener is looked
 * up in SdkCallbacks on every call, so one set after startup is still reached. Use INSTANCE;
 * the constructor is private.
 */
public final class LoginEventTracker {

    /**
     * The single instance is created when the class loads; the class is final and the constructor
     * private, so no other instance is made.
     */
    public static final LoginEventTracker INSTANCE = new LoginEventTracker();

    private LoginEventTracker() {

    }


    /**
     * Each method calls getLoginEventListener() without a null check, so SdkCallbacks must hold a
     * listener before any tracking call.
     */
    public final void trackPhoneTabClick() {
        SdkCallbacks.INSTANCE.getLoginEventListener().onEvent(LoginEventTraceListener.LoginEvent.PHONE_TAB_CLICK, "click phone tab");
    }


    public final void trackPhoneLoginSuccess() {
        // The login constants use the mixed-case Login spelling found in
        // LoginEventTraceListener.LoginEvent.
        SdkCallbacks.INSTANCE.getLoginEventListener().onEvent(LoginEventTraceListener.LoginEvent.PHONE_Login_SUCCESS, "phone login success");
    }

    public final void trackPhoneRegisterClick() {
        SdkCallbacks.INSTANCE.getLoginEventListener().onEvent(LoginEventTraceListener.LoginEvent.PHONE_REGISTER_CLICK, "click phone register");
    }

    public final void trackPhoneGetCodeClick() {
        SdkCallbacks.INSTANCE.getLoginEventListener().onEvent(LoginEventTraceListener.LoginEvent.PHONE_GET_CODE_CLICK, "click phone get code");
    }

    public final void trackPhoneRegisterSuccess() {
        SdkCallbacks.INSTANCE.getLoginEventListener().onEvent(LoginEventTraceListener.LoginEvent.PHONE_REGISTER_SUCCESS, "phone register success");
    }

    /**
     * Registration has start, success and failed events, as login does; which of them fire, and in
     * what order, is up to the callers.
     */
    public final void trackPhoneRegisterStart() {
        SdkCallbacks.INSTANCE.getLoginEventListener().onEvent(LoginEventTraceListener.LoginEvent.PHONE_REGISTER_START, "phone register start");
    }

    public final void trackPhoneRegisterFailed() {
        SdkCallbacks.INSTANCE.getLoginEventListener().onEvent(LoginEventTraceListener.LoginEvent.PHONE_REGISTER_FAILED, "phone register failed");
    }

    public final void trackPhoneLoginStart() {
        SdkCallbacks.INSTANCE.getLoginEventListener().onEvent(LoginEventTraceListener.LoginEvent.PHONE_Login_START, "phone login start");
    }

    public final void trackPhoneLoginFailed() {
        SdkCallbacks.INSTANCE.getLoginEventListener().onEvent(LoginEventTraceListener.LoginEvent.PHONE_Login_FAILED, "phone login failed");
    }
}
