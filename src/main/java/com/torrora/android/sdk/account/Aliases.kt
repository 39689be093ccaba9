/*
 * Gives classes from com.torrelia.login local names in the account package, so its code needs no
 * imports; each alias is the same type, not a wrapper, so values pass between either name
 * unchanged.
 */
package com.torrora.android.sdk.account

// The account package names these shared classes under the names below.
typealias ApiCallback<T> = com.torrelia.login.ApiCallback<T>
/**
 * An ApiException is an SdkException, so account code receives the same object that
 * QuickGameManager reads with getErrorMessage.
 */
typealias ApiException = com.torrelia.login.SdkException
typealias SdkConfig = com.torrelia.login.SdkConfig
typealias AppVersionProvider = com.torrelia.login.ManifestMetaReader
typealias DeviceInfo = com.torrelia.login.AgreementPrefs
typealias NewUserTracker = com.torrelia.login.PublicKeyHolder
typealias AnalyticsTracker = com.torrelia.login.AppsFlyerBridge
typealias ApiClient = com.torrelia.login.AccountApi
typealias Validators = com.torrelia.login.AccountValidator
typealias InputFilters = com.torrelia.login.InputFilterFactory
typealias LoginListener = com.torrelia.login.TikTokLoginCallback
typealias FacebookHelper = com.torrelia.login.FacebookLoginHelper
typealias LineLogout = com.torrelia.login.LineLoginHelper
typealias TwitterLogout = com.torrelia.login.TwitterLoginHelper
typealias NaverLogout = com.torrelia.login.NaverLogin
typealias LoginViewUtil = com.torrelia.login.AccountTracker
/**
 * LoginViewUtil and LoginUiHelper both name AccountTracker, so either name reaches the same
 * members.
 */
typealias LoginUiHelper = com.torrelia.login.AccountTracker
