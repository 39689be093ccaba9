package com.torrora.android.sdk.listener;

/** Told of each step of the phone login and register screens, for the game's event tracing. */
public interface LoginEventTraceListener {
    void onEvent(LoginEvent event, String msg);

    enum LoginEvent {
        PHONE_TAB_CLICK,
        PHONE_GET_CODE_CLICK,
        PHONE_REGISTER_CLICK,
        PHONE_REGISTER_START,
        PHONE_REGISTER_SUCCESS,
        PHONE_REGISTER_FAILED,
        PHONE_Login_START,
        PHONE_Login_SUCCESS,
        PHONE_Login_FAILED
    }
}
