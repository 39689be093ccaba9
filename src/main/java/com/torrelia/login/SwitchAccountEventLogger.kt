/*
 * Each method writes a debug line under one tag and then, if CallbackRegistry holds a
 * switchAccountEventTraceListener at that moment, passes it one LoginEvent constant with a short
 * text. The methods cover the switch button and login view, the end of a switch, the start and
 * result of Facebook, Google, email and guest logins, third-party verification, and password
 * reset. The listener is read again on every call, so a listener set or cleared later takes effect
 * for the next event. Nothing is stored between calls, and nothing here checks that start and end
 * events come in order.
 */
package com.torrelia.login

import android.util.Log
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener

/**
 * 切换账号事件统一打点辅助类。
 *
 * Listener 为 null 时只发 logcat，不回调。
 */
object SwitchAccountEventLogger {

    /**
     * Shared logcat tag for every event, so filtering on it shows a whole switch sequence.
     */
    private const val TAG = "SwitchAccountEvent"

    /**
     * Sent when the switch button is tapped; like most methods here, the text argument is a fixed
     * phrase rather than user input.
     */
    fun logClickSwitch() {
        Log.d(TAG, "click SwitchAccount")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.CLICK_SWITCH, "click switch btn"
        )
    }

    fun logShowLoginView() {
        Log.d(TAG, "switch ShowLoginView")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.SHOW_LOGIN_VIEW, "show login view"
        )
    }

    fun logSwitchLoginBack() {
        Log.d(TAG, "switchLoginViewOnBack")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.CLICK_VIEW_BACK, "click back"
        )
    }

    /**
     * Success, failure and cancel are separate methods, and nothing here prevents more than one
     * end event being sent for the same switch.
     */
    fun logSwitchLoginSuccess() {
        Log.d(TAG, "switchLoginFinishWithSuccess")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_SUCCESS, "switch success"
        )
    }

    /**
     * errorMessage may be null and is passed through as the event text unchanged, unlike the other
     * fail methods, which put a fixed phrase in front of the error.
     */
    fun logSwitchLoginFail(errorMessage: String?) {
        Log.d(TAG, "switchLoginFinishWithFail")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_FAILED, errorMessage
        )
    }

    fun logSwitchLoginCancel() {
        Log.d(TAG, "switchLoginFinishWithCancel")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.SWITCH_END_WITH_CANCEL, "switch cancel"
        )
    }

    fun logFbLoginStart() {
        Log.d(TAG, "switchFbLoginStart")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_START, "facebook login start"
        )
    }

    fun logFbLoginSuccess() {
        Log.d(TAG, "switchFbLoginFinishWithSuccess")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_SUCCESS, "facebook login success"
        )
    }

    /**
     * The error is appended after a comma, for example error "timeout" gives "facebook login
     * failed,timeout"; an empty error leaves a trailing comma.
     */
    fun logFbLoginFail(error: String) {
        Log.d(TAG, "switchFbLoginFinishWithFail")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_FAILED,
            "facebook login failed,$error"
        )
    }

    fun logFbLoginCancel() {
        Log.d(TAG, "fbLoginFinishWithCancel")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_END_WITH_CANCEL, "facebook login cancel"
        )
    }

    fun logGoogleLoginStart() {
        Log.d(TAG, "switchGoogleLoginStart")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_START, "google login start"
        )
    }

    fun logGoogleLoginSuccess() {
        Log.d(TAG, "switchGoogleLoginFinishWithSuccess")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_SUCCESS, "google login success"
        )
    }

    /**
     * Uses the same text format as the Facebook failure: a fixed phrase, a comma, then the error.
     */
    fun logGoogleLoginFail(error: String) {
        Log.d(TAG, "switchGoogleLoginFinishWithFail")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_FAILED,
            "google login failed,$error"
        )
    }

    fun logGoogleLoginCancel() {
        Log.d(TAG, "switchGoogleLoginFinishWithCancel")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_END_WITH_CANCEL, "google login cancel"
        )
    }

    /**
     * Email login has start, success and fail events only; no cancel method exists for it here.
     */
    fun logEmailLoginStart() {
        Log.d(TAG, "switchEmailLoginStart")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_START, "email login start"
        )
    }

    fun logEmailLoginSuccess() {
        Log.d(TAG, "switchEmailLoginFinishWithSuccess")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_END_WITH_SUCCESS, "email login success"
        )
    }

    fun logEmailLoginFail(error: String) {
        Log.d(TAG, "switchEmailLoginFinishWithFail")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.EMAIL_LOGIN_END_WITH_FAILED,
            "email login failed,$error"
        )
    }

    /**
     * Guest login likewise has only start, success and fail events.
     */
    fun logGuestLoginStart() {
        Log.d(TAG, "switchGuestLoginStart")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_START, "guest login start"
        )
    }

    fun logGuestLoginSuccess() {
        Log.d(TAG, "switchGuestLoginFinishWithSuccess")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_END_WITH_SUCCESS, "guest login success"
        )
    }

    fun logGuestLoginFail(error: String) {
        Log.d(TAG, "switchGuestLoginFinishWithFail")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.GUEST_LOGIN_END_WITH_FAILED,
            "guest login failed,$error"
        )
    }

    /**
     * Only loginType "6" maps to the Facebook verify event; any other value, including an empty or
     * unknown string, is reported as Google.
     */
    fun logThirdLoginAuthStart(loginType: String) {
        Log.d(TAG, "switchThreeLoginAuthStart:$loginType")
        val event = if (loginType == "6")
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_START
        else
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_START
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            event, "third login auth start"
        )
    }

    /**
     * Applies the same "6" rule as logThirdLoginAuthStart, so a start and a success for one
     * loginType always land on the same provider.
     */
    fun logThirdLoginAuthSuccess(loginType: String) {
        Log.d(TAG, "switch threeLoginAuthFinishWithSuccess:$loginType")
        val event = if (loginType == "6")
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_SUCCESS
        else
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_SUCCESS
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            event, "third login auth success"
        )
    }

    /**
     * Same provider rule; loginType appears only in the log line, while the listener gets the
     * chosen event and the error text.
     */
    fun logThirdLoginAuthFail(loginType: String, error: String) {
        Log.d(TAG, "switch threeLoginAuthFinishWithFail:$loginType")
        val event = if (loginType == "6")
            SwitchAccountEventTraceListener.LoginEvent.FACEBOOK_LOGIN_VERIFY_FAILED
        else
            SwitchAccountEventTraceListener.LoginEvent.GOOGLE_LOGIN_VERIFY_FAILED
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            event, "third login auth failed,$error"
        )
    }

    /**
     * Password reset events go through the same switch-account listener as the login events.
     */
    fun logResetPasswordStart() {
        Log.d(TAG, "switch resetPasswordStart")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_START, "reset password start"
        )
    }

    fun logResetPasswordSuccess() {
        Log.d(TAG, "switch resetPasswordFinishWithSuccess")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_END_WITH_SUCCESS, "reset password success"
        )
    }

    /**
     * Text is "reset password failed," followed by the error, the same pattern as the other fail
     * methods.
     */
    fun logResetPasswordFail(error: String) {
        Log.d(TAG, "switch resetPasswordFinishWithFail")
        CallbackRegistry.switchAccountEventTraceListener?.onEvent(
            SwitchAccountEventTraceListener.LoginEvent.RESET_PASSWORD_END_WITH_FAILED,
            "reset password failed,$error"
        )
    }
}
