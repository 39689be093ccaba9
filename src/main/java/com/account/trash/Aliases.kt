/*
 * Gives this package its own names for shared SDK types. Typealiases add no new types, so each
 * name here is the same class as its target, and values pass freely between this package and the
 * SDK.
 */
package com.account.trash

// The shared SDK classes under the names this package uses.
typealias MetaDataReader = com.torrelia.login.ManifestMetaReader
typealias SpHelper = com.torrelia.login.AgreementPrefs
/**
 * Keeps the type parameter, so BasePresenter<V> is the SDK presenter of that same V.
 */
typealias BasePresenter<V> = com.torrora.android.sdk.account.BasePresenter<V>
typealias BaseFragment = com.torrora.android.sdk.account.BaseFragment
typealias ApiCallback<T> = com.torrelia.login.ApiCallback<T>
/**
 * The error type that ApiCallback.onFailed hands to presenters such as ChangePasswordPresenter.
 */
typealias ApiError = com.torrelia.login.SdkException
typealias AccountApi = com.torrelia.login.AccountApi
typealias FormValidators = com.torrelia.login.AccountValidator
typealias CharacterFilters = com.torrelia.login.InputFilterFactory
typealias AccountTracker = com.torrelia.login.AccountTracker
typealias LoginListener = com.torrelia.login.TikTokLoginCallback
typealias FacebookLoginHelper = com.torrelia.login.FacebookLoginHelper
typealias AppleLoginHelper = com.torrelia.login.AppleLoginHelper
typealias GoogleLoginHelper = com.torrelia.login.GoogleSignInManager

// Float window: the shared float engine's types under the names this package uses.
typealias SidePattern = com.qg.easyfloat.enums.SidePattern
/**
 * FloatManager assigns config.invokeView straight to the engine's viewCallback, which this alias
 * allows.
 */
typealias ViewInvoker = com.torrelia.login.ViewCallback
/**
 * FloatManager copies AnimationConfig.showPattern into the engine's showScope through this alias.
 */
typealias ShowPattern = com.torrelia.login.ShowScope
typealias PermissionHelper = com.torrelia.login.PermissionHelper
typealias ActivityTracker = com.torrelia.login.ActivityTracker
typealias FloatLog = com.torrelia.login.ErrorReporter
typealias AccountStore = com.sdk.login.AccountStore
typealias AccountList = com.sdk.login.AccountList
typealias EmailCodeEvent = com.torrelia.login.NamedResult
