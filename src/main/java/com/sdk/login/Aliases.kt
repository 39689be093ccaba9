package com.sdk.login

// The shared SDK classes under the names this package uses.
typealias InputValidator = com.torrelia.login.AccountValidator
typealias InputFilterFactory = com.torrelia.login.InputFilterFactory
