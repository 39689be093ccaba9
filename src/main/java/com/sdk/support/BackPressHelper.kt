package com.sdk.support

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.torrora.android.sdk.account.BaseFragment
import com.torrelia.login.Toggleable

/** Gives the SDK fragment on top of an SDK screen the first say on the back key. */
object BackPressHelper {
    /** True when the top visible BaseFragment blocks back or handled it itself. */
    @JvmStatic
    fun handleBackPressed(activity: Activity): Boolean {
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments ?: return false
        // The login pages (Toggleable) take back through handleBackPressed(): true when they handled it.
        val page = fragments.lastOrNull { it is Toggleable && it.isVisible } as Toggleable?
        if (page != null) return page.handleBackPressed()
        val top = fragments.lastOrNull { it is BaseFragment && it.isVisible } as BaseFragment? ?: return false
        return top.isBackBlocked() || top.onBackPressed()
    }
}
