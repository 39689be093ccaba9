package com.torrora.android.sdk.account

import androidx.fragment.app.Fragment

/** The SDK's fragments: the host asks them before it handles back or closes them. */
abstract class BaseFragment : Fragment() {
    /** True when the fragment handled back itself. */
    open fun onBackPressed(): Boolean = false

    /** False keeps the fragment open when the host would close it. */
    open fun canDismiss(): Boolean = true

    /** True while back must be ignored (e.g. a forced update). */
    open fun isBackBlocked(): Boolean = false
}
