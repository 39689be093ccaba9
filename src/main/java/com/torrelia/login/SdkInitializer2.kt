package com.torrelia.login

object SdkInitializer2 {
    /**
     * Any type is accepted, so callers may pass a value that is not a Context.
     */
    fun requireContext(context: Any) {
        // No-op: the context is accepted but not used.
    }
}
