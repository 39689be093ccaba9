package com.qg.easyfloat.utils

// Screen sizes: the SDK's screen helper under the name this package uses.
typealias DisplayUtils = com.torrelia.login.ScreenUtils
