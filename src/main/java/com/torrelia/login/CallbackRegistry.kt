/*
 * Keeps one process-wide slot for each SDK callback or listener, so a handler can be set once and
 * read back wherever that SDK event is handled. Each slot is a nullable backing value. For most
 * slots, the public getter falls back to a do-nothing implementation: either one of the nested
 * Default classes or an SDK type wrapping one of the private empty functions. The fallback is
 * built anew on every read and never stored, so a later set call still takes effect.
 * thirdLoginListener, preRegisterListener and networkConnectListener have no fallback and read as
 * null until assigned.
 */
package com.torrelia.login

import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.firebase.HWFirebaseCallback
import com.torrora.android.sdk.listener.BindFailedListener
import com.torrora.android.sdk.listener.CheckThirdLoginListener
import com.torrora.android.sdk.listener.GooglePreRegisterListener
import com.torrora.android.sdk.listener.GooglePurchaseCallback
import com.torrora.android.sdk.listener.LoginEventTraceListener
import com.torrora.android.sdk.listener.NetworkConnectListener
import com.torrora.android.sdk.listener.SwitchAccountEventTraceListener
import com.torrora.android.sdk.listener.SwitchAccountListener
import com.torrora.android.sdk.model.QGUserHolder
import com.google.firebase.messaging.RemoteMessage

/** Hält die registrierten SDK-Callbacks; ist keiner gesetzt, liefern die meisten Getter eine leere Standard-Implementierung. */
object CallbackRegistry {
    /**
     * Passing null to setSdkCallback clears this slot, and sdkCallback returns to the default.
     */
    private var customSdkCallback: QuickGameManager.SDKCallback? = null
    /**
     * While unset, each read returns a fresh DefaultSdkCallback, so two reads are not the same
     * object.
     */
    val sdkCallback: QuickGameManager.SDKCallback
        get() = customSdkCallback ?: DefaultSdkCallback()

    fun setSdkCallback(callback: QuickGameManager.SDKCallback?) {
        customSdkCallback = callback
    }

    private var customThirdLoginListener: CheckThirdLoginListener? = null
    /**
     * No fallback here: callers get null until setThirdLoginListener runs and must handle that.
     */
    val thirdLoginListener: CheckThirdLoginListener?
        get() = customThirdLoginListener

    fun setThirdLoginListener(callback: CheckThirdLoginListener) {
        customThirdLoginListener = callback
    }

    /**
     * Public var with a custom getter: assigning null stores null, but reading still yields a new
     * listener wrapping defaultBindFailed, so a read is never null despite the nullable type.
     */
    var bindFailedListener: BindFailedListener? = null
        get() = field ?: BindFailedListener(::defaultBindFailed)

    /**
     * Same pattern: while the field is null, the getter substitutes a new
     * DefaultSwitchAccountListener.
     */
    var switchAccountListener: SwitchAccountListener? = null
        get() = field ?: DefaultSwitchAccountListener()

    private var customPurchaseCallback: GooglePurchaseCallback? = null
    val purchaseCallback: GooglePurchaseCallback
        get() = customPurchaseCallback ?: GooglePurchaseCallback(::defaultPurchase)

    fun setPurchaseCallback(callback: GooglePurchaseCallback) {
        customPurchaseCallback = callback
    }

    private var customPreRegisterListener: GooglePreRegisterListener? = null
    val preRegisterListener: GooglePreRegisterListener?
        get() = customPreRegisterListener

    fun setPreRegisterListener(callback: GooglePreRegisterListener) {
        customPreRegisterListener = callback
    }

    private var customPaymentCallback: QuickGameManager.QGPaymentCallback? = null
    val paymentCallback: QuickGameManager.QGPaymentCallback
        get() = customPaymentCallback ?: DefaultPaymentCallback()

    fun setPaymentCallback(callback: QuickGameManager.QGPaymentCallback) {
        customPaymentCallback = callback
    }

    private var customUserBindCallback: QuickGameManager.QGUserBindCallback? = null
    /**
     * The fallback is a plain instance of the SDK's own QGUserBindCallback, not a class defined in
     * this object.
     */
    val userBindCallback: QuickGameManager.QGUserBindCallback
        get() = customUserBindCallback ?: QuickGameManager.QGUserBindCallback()

    fun setUserBindCallback(callback: QuickGameManager.QGUserBindCallback) {
        customUserBindCallback = callback
    }

    private var customCustomerServiceCallback: QuickGameManager.CustomerServiceCallback? = null
    val customerServiceCallback: QuickGameManager.CustomerServiceCallback
        get() = customCustomerServiceCallback ?: QuickGameManager.CustomerServiceCallback(::defaultCustomerService)

    fun setCustomerServiceCallback(callback: QuickGameManager.CustomerServiceCallback) {
        customCustomerServiceCallback = callback
    }

    private var customLoginEventTraceListener: LoginEventTraceListener? = null
    val loginEventTraceListener: LoginEventTraceListener
        get() = customLoginEventTraceListener ?: LoginEventTraceListener(::defaultLoginEventTrace)

    fun setLoginEventTraceListener(listener: LoginEventTraceListener) {
        customLoginEventTraceListener = listener
    }

    var switchAccountEventTraceListener: SwitchAccountEventTraceListener? = null
        get() = field ?: SwitchAccountEventTraceListener(::defaultLoginEventTrace)

    private var customFirebaseCallback: HWFirebaseCallback? = null
    val firebaseCallback: HWFirebaseCallback
        get() = customFirebaseCallback ?: DefaultFirebaseCallback()

    fun setFirebaseCallback(callback: HWFirebaseCallback) {
        customFirebaseCallback = callback
    }

    /**
     * Plain property with no getter fallback, so it stays null until assigned.
     */
    var networkConnectListener: NetworkConnectListener? = null

    /**
     * The two overloads differ only in the event type; each method reference above resolves to the
     * overload whose parameter matches its listener's event class.
     */
    private fun defaultLoginEventTrace(e: LoginEventTraceListener.LoginEvent, m: String) {}
    private fun defaultLoginEventTrace(e: SwitchAccountEventTraceListener.LoginEvent, m: String) {}
    private fun defaultCustomerService() {}
    private fun defaultBindFailed(c: Int, m: String) {}
    private fun defaultPurchase(p: String, o: String, s: Boolean, pr: Purchase) {}
    /**
     * The Default classes give every callback method an empty body, so events sent to an unset
     * slot are dropped silently.
     */
    class DefaultFirebaseCallback : HWFirebaseCallback {
        override fun onGetToken(success: Boolean, token: String?) {}
        override fun onNewToken(token: String?) {}
        override fun onMessageReceived(message: RemoteMessage?) {}
    }

    class DefaultSwitchAccountListener : SwitchAccountListener {
        override fun onSwitchSuccess(userData: QGUserData) {}

        override fun onSwitchFailure(code: Int, message: String) {
        }

        override fun onSwitchCancelled() {}
    }


    class DefaultSdkCallback : QuickGameManager.SDKCallback {
        override fun onInitFinished(isSuccess: Boolean, error: String) {
        }

        override fun onLoginFinished(userData: QGUserData?, holder: QGUserHolder?) {
        }

        override fun onLogout() {}

        override fun onGooglePlaySub(orderId: String?, purchasePid: String?, isSubs: Boolean, isSign: Boolean) {}
    }

    class DefaultPaymentCallback : QuickGameManager.QGPaymentCallback {
        override fun onPaySuccess(platformOrderId: String?, productId: String?, development: String?, orderId: String?) {
        }

        override fun onPayFailed(productId: String?, development: String?, orderId: String?) {
        }

        override fun onPayCancel(productId: String?, development: String?, orderId: String?) {
        }
    }

}
