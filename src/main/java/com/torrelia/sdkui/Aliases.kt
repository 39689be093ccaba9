/*
 * Declares aliases only, each resolving to a class in com.torrelia.login or
 * com.torrora.android.sdk.account.
 */
package com.torrelia.sdkui

// The shared SDK classes under the names this package uses.
typealias BasePresenter<V> = com.torrora.android.sdk.account.BasePresenter<V>
typealias BaseFragment = com.torrora.android.sdk.account.BaseFragment
typealias AnalyticsTracker = com.torrelia.login.AppsFlyerBridge
typealias UserSession = com.torrelia.login.GameDataManager
typealias AuthApi = com.torrelia.login.AccountApi
typealias SocialLoginListener = com.torrelia.login.TikTokLoginCallback
typealias OnClickWrapper = com.torrora.android.sdk.account.DebouncedClickListener
/**
 * RegisterFragment subscribes to this type on EventBus, matching its name, and
 * ResetPasswordByPhoneFragment posts it.
 */
typealias EmailCodeEvent = com.torrelia.login.NamedResult
typealias SdkConfig = com.torrelia.login.SdkConfig
