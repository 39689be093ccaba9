/*
 * Keeps one process-wide slot per SDK callback or listener; each slot is filled by its setter and
 * read by its getter, and each setter replaces the previous value. Most getters never return null.
 * When nothing was set, they build a new do-nothing object on every call, so SDK code can invoke
 * the result without checks. The network, pre-register and third-login getters instead return null
 * until set.
 */
package com.torrora.android.sdk.account

import com.google.firebase.messaging.RemoteMessage
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.firebase.HWFirebaseCallback
import com.torrora.android.sdk.listener.BindFailedListener
import com.torrora.android.sdk.listener.CallBackListener
import com.torrora.android.sdk.listener.CheckThirdLoginListener
import com.torrora.android.sdk.listener.GooglePreRegisterListener
import com.torrora.android.sdk.listener.GooglePurchaseCallback
import com.torrora.android.sdk.listener.LoginEventTraceListener
import com.torrora.android.sdk.listener.NetworkConnectListener
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener
import com.torrora.android.sdk.model.QGUserHolder

/**
 * Holds the callbacks registered with the SDK; most getters fall back to no-op implementations.
 */
object SdkCallbacks {
    /**
     * Each slot starts null; the getters below decide whether null reaches the caller or is
     * replaced by a fallback.
     */
    private var customerServiceCallback: QuickGameManager.CustomerServiceCallback? = null
    private var sdkCallback: QuickGameManager.SDKCallback? = null
    private var preRegisterListener: GooglePreRegisterListener? = null
    private var paymentCallback: QuickGameManager.QGPaymentCallback? = null
    private var thirdLoginListener: CheckThirdLoginListener? = null
    private var firebaseCallback: HWFirebaseCallback? = null
    private var loginEventListener: LoginEventTraceListener? = null
    private var networkListener: NetworkConnectListener? = null
    private var switchAccountListener: SwitchAccountEventTraceListener? = null
    private var userBindCallback: QuickGameManager.QGUserBindCallback? = null
    private var purchaseCallback: GooglePurchaseCallback? = null
    private var bindFailedListener: BindFailedListener? = null
    private var callBackListener: CallBackListener? = null

    /**
     * No fallback here: callers get null until setNetworkConnectListener is called, and passing
     * null clears it again.
     */
    val networkConnectListener: NetworkConnectListener?
        get() = networkListener

    fun setNetworkConnectListener(listener: NetworkConnectListener?) {
        networkListener = listener
    }

    fun setSwitchAccountListener(listener: SwitchAccountEventTraceListener?) {
        switchAccountListener = listener
    }

    fun getBindFailedListener(): BindFailedListener {
        // The fallback lambda is built fresh on each call and never stored, so the slot stays null
        // and a later setter still takes effect.
        return bindFailedListener ?: run {
            BindFailedListener { _, _ -> }
        }
    }

    fun setBindFailedListener(listener: BindFailedListener?) {
        bindFailedListener = listener
    }

    fun getCallBackListener(): CallBackListener {
        return callBackListener ?: run {
            CallBackListener { }
        }
    }

    fun setCallBackListener(listener: CallBackListener?) {
        callBackListener = listener
    }

    fun getCustomerServiceCallback(): QuickGameManager.CustomerServiceCallback {
        return customerServiceCallback ?: run {
            QuickGameManager.CustomerServiceCallback { }
        }
    }

    /**
     * Takes a non-null callback, so this slot cannot be reset to the fallback through its setter,
     * unlike setSdkCallback, which accepts null.
     */
    fun setCustomerServiceCallback(callback: QuickGameManager.CustomerServiceCallback) {
        customerServiceCallback = callback
    }

    fun setSdkCallback(callback: QuickGameManager.SDKCallback?) {
        sdkCallback = callback
    }

    fun getSdkCallback(): QuickGameManager.SDKCallback {
        // Returns a new NoOpSdkCallback per call, so two fetched fallbacks are never the same
        // instance.
        return sdkCallback ?: NoOpSdkCallback()
    }

    fun setPreRegisterListener(callback: GooglePreRegisterListener) {
        preRegisterListener = callback
    }

    /**
     * Returns null until setPreRegisterListener runs; callers must handle the missing listener
     * themselves.
     */
    fun getPreRegisterListener(): GooglePreRegisterListener? {
        return preRegisterListener
    }

    fun setPaymentCallback(callback: QuickGameManager.QGPaymentCallback) {
        paymentCallback = callback
    }

    fun setPurchaseCallback(callback: GooglePurchaseCallback) {
        purchaseCallback = callback
    }

    fun getPaymentCallback(): QuickGameManager.QGPaymentCallback {
        return paymentCallback ?: NoOpPaymentCallback()
    }

    fun getPurchaseCallback(): GooglePurchaseCallback {
        // The four-argument lambda ignores every argument and stands in for
        // GooglePurchaseCallback's single method.
        return purchaseCallback ?: GooglePurchaseCallback { _, _, _, _ -> }
    }

    fun setThirdLoginListener(callback: CheckThirdLoginListener) {
        thirdLoginListener = callback
    }

    /**
     * Like the pre-register getter, this returns null until set.
     */
    fun getThirdLoginListener(): CheckThirdLoginListener? {
        return thirdLoginListener
    }

    fun setFirebaseCallback(callback: HWFirebaseCallback) {
        firebaseCallback = callback
    }

    fun getFirebaseCallback(): HWFirebaseCallback {
        return firebaseCallback ?: NoOpFirebaseCallback()
    }

    fun setLoginEventListener(listener: LoginEventTraceListener) {
        loginEventListener = listener
    }

    fun getLoginEventListener(): LoginEventTraceListener {
        return loginEventListener ?: LoginEventTraceListener { _, _ -> }
    }

    fun setUserBindCallback(callback: QuickGameManager.QGUserBindCallback) {
        userBindCallback = callback
    }

    fun getUserBindCallback(): QuickGameManager.QGUserBindCallback {
        // QGUserBindCallback is constructed directly rather than through a no-op subclass, so the
        // fallback behaves as that class's own methods do.
        return userBindCallback ?: QuickGameManager.QGUserBindCallback()
    }

    /**
     * Fallback for getFirebaseCallback; token and message events are dropped.
     */
    class NoOpFirebaseCallback : HWFirebaseCallback {
        override fun onGetToken(success: Boolean, token: String?) {}
        override fun onNewToken(token: String?) {}
        override fun onMessageReceived(message: RemoteMessage?) {}
    }

    /**
     * Fallback for getPaymentCallback, so success, failure and cancel outcomes are ignored when no
     * payment callback is set.
     */
    class NoOpPaymentCallback : QuickGameManager.QGPaymentCallback {
        override fun onPaySuccess(productId: String?, receipt: String?, orderNo: String?, message: String?) {}
        override fun onPayFailed(productId: String?, errorCode: String?, errorMessage: String?) {}
        override fun onPayCancel(productId: String?, orderNo: String?, message: String?) {}
    }

    /**
     * Fallback for getSdkCallback: init, login, logout and subscription results are discarded when
     * the game set no callback.
     */
    class NoOpSdkCallback : QuickGameManager.SDKCallback {
        override fun onGooglePlaySub(orderNo: String?, token: String?, result: Boolean, message: Boolean) {}
        override fun onInitFinished(success: Boolean, error: String) {}
        override fun onLoginFinished(userData: QGUserData?, code: QGUserHolder?) {}
        override fun onLogout() {}
    }
}
