package com.core.login

// The same helpers under the name this package uses.
typealias AppUtils = com.torrelia.login.ManifestMetaReader
typealias LoginDataStore = com.torrelia.login.GameDataManager
typealias StatsReporter = com.torrelia.login.SwitchAccountEventLogger
typealias AccountApi = com.torrelia.login.AccountApi
