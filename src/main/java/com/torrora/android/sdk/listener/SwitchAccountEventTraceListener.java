/*
 * A single callback, onEvent, reports each screen step as an enum constant plus a message. The
 * constants cover the outcomes of the switch flow and, for each login method, a start and its end
 * outcomes. Facebook and Google also have verify steps.
 */
package com.torrora.android.sdk.listener;

/** Told of each step of the account-switch and login screens, for the game's event tracing. */
public interface SwitchAccountEventTraceListener {
    void onEvent(LoginEvent event, String msg);

    /**
     * This nested enum is a separate type from LoginEventTraceListener.LoginEvent, despite the
     * same simple name, so imports must pick the right one.
     */
    enum LoginEvent {
        CLICK_SWITCH,
        CLICK_VIEW_BACK,
        SHOW_LOGIN_VIEW,
        SWITCH_END_WITH_SUCCESS,
        SWITCH_END_WITH_FAILED,
        SWITCH_END_WITH_CANCEL,
        EMAIL_LOGIN_START,
        EMAIL_LOGIN_END_WITH_SUCCESS,
        EMAIL_LOGIN_END_WITH_FAILED,
        GUEST_LOGIN_START,
        GUEST_LOGIN_END_WITH_SUCCESS,
        GUEST_LOGIN_END_WITH_FAILED,
        FACEBOOK_LOGIN_START,
        FACEBOOK_LOGIN_END_WITH_SUCCESS,
        FACEBOOK_LOGIN_END_WITH_FAILED,
        FACEBOOK_LOGIN_END_WITH_CANCEL,
        FACEBOOK_LOGIN_VERIFY_START,
        FACEBOOK_LOGIN_VERIFY_SUCCESS,
        FACEBOOK_LOGIN_VERIFY_FAILED,
        GOOGLE_LOGIN_START,
        GOOGLE_LOGIN_END_WITH_SUCCESS,
        GOOGLE_LOGIN_END_WITH_FAILED,
        GOOGLE_LOGIN_END_WITH_CANCEL,
        GOOGLE_LOGIN_VERIFY_START,
        GOOGLE_LOGIN_VERIFY_SUCCESS,
        GOOGLE_LOGIN_VERIFY_FAILED,
        RESET_PASSWORD_START,
        RESET_PASSWORD_END_WITH_SUCCESS,
        RESET_PASSWORD_END_WITH_FAILED
    }
}
