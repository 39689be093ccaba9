package com.torrelia.login

// Helpers this package also calls under these names.
typealias AppUtils = ManifestMetaReader
typealias SharedPreferencesUtil = AgreementPrefs
typealias EventCenter = org.greenrobot.eventbus.EventBus
typealias EventBus = org.greenrobot.eventbus.EventBus
typealias AIHelpBridge = com.account.trash.AIHelpHelper
typealias EmailFilter = InputFilterFactory
typealias CodeInputFilter = InputFilterFactory
typealias ActionEvent = NamedResult
typealias LoginDataStore = GameDataManager
typealias LoginResultAdapter = NoOpTracker
typealias ClickListenerWrapper = com.torrora.android.sdk.account.DebouncedClickListener

// Float window: the shared side enum, the float state (account's ShowingMode), the touch listener.
typealias SidePattern = com.qg.easyfloat.enums.SidePattern
typealias FloatState = com.torrora.android.sdk.account.ShowingMode
typealias MotionEventListener = MotionListener
