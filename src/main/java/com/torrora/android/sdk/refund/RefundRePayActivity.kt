/*
 * Hosts three refund screens as fragments keyed 1 to 3 in one container and shows one at a time.
 * On a fresh launch onCreate shows screen 1. After recreation it rebuilds the SparseArray from the
 * fragment manager, using the ids stored as tags. showFragment creates the requested fragment
 * lazily. Then, in one transaction, it adds any fragment not yet added, shows the requested one
 * and hides the rest.
 */
package com.torrora.android.sdk.refund

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.RefundBanFragment
import com.torrelia.login.RefundCompletedFragment
import com.torrelia.login.RefundOrderListFragment

public class RefundRePayActivity : BaseActivity() {

    companion object Launcher {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, RefundRePayActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private val fragments: SparseArray<Fragment> = SparseArray<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        if (savedInstanceState == null) {
            showFragment(1)
        } else {
            // The fragment manager keeps its fragments across recreation but the array is rebuilt
            // empty. The tags "1" to "3" that showFragment wrote are looked up so the existing
            // fragments are re-linked instead of added again.
            for (id in 1..3) supportFragmentManager.findFragmentByTag(id.toString())?.let { fragments.put(id, it) }
        }
    }

    public fun showFragment(id: Int) {
        when (fragments.get(id)) {
            // An id other than 1, 2 or 3 with no stored fragment returns before any transaction,
            // so the visible screen stays as it was.
            null -> when (id) {
                1 -> fragments.put(id, RefundBanFragment())
                2 -> fragments.put(id, RefundOrderListFragment())
                3 -> fragments.put(id, RefundCompletedFragment())
                else -> return
            }
        }
        val fm = supportFragmentManager
        val fragmentTransaction = fm.beginTransaction()
        var count = fragments.size()
        var i = 0
        while (i < count) {
            val fragmentId = fragments.keyAt(i)
            val fragment = fragments.valueAt(i)
            if (fragment.isAdded()) {
                // show or hide
                if (fragmentId == id) fragmentTransaction.show(fragment) else fragmentTransaction.hide(fragment)
            } else {
                // add + show or hide
                fragmentTransaction.add(R.id.qg_main_content, fragment, fragmentId.toString())
                if (fragmentId != id) fragmentTransaction.hide(fragment)
            }
            i++
        }
        fragmentTransaction.commit()
    }

}
