package com.sdkcore.login

// The same helpers under the name this package uses.
typealias AppUtils = com.torrelia.login.ManifestMetaReader
typealias LoginDataStore = com.torrelia.login.GameDataManager
typealias InputFilters = com.torrelia.login.InputFilterFactory
