/*
 * Hosts a two-step e-mail flow in one container. onCreate shows the input fragment, and showStep
 * then swaps between that fragment and the bind change fragment. Both go through showFragment,
 * which replaces the container contents.
 */
package com.torrora.android.sdk.user.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrelia.login.EmailBindChangeFragment
import com.gameui.login.EmailInputFragment

class EmailBindChangeActivity: BaseActivity() {
    companion object Launcher {
        fun start(activity: Activity) {
            // The caller gets the outcome in onActivityResult under request code 508.
            activity.startActivityForResult(Intent(activity, EmailBindChangeActivity::class.java), 508)
        }
    }

    /**
     * Lazy single instances, so repeated showStep calls reuse the same fragment objects.
     */
    private val inputFragment by lazy { EmailInputFragment() }
    private val codeFragment by lazy { EmailBindChangeFragment() }

    private var currentFragment: Fragment? = null

    private fun showFragment(fragment: Fragment) {
        Log.d("QGEmailChangeBindAct", fragment.javaClass.simpleName)
        // Checked before currentFragment is overwritten, so only the first fragment shown, from
        // onCreate, stays off the back stack.
        val isFirst = currentFragment == null
        currentFragment = fragment
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.qg_main_content, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Each call after the first pushes an entry, so Back returns to the previous step.
            if (!isFirst) addToBackStack(null)
            try {
                // Allowing state loss lets the commit go through even after state is saved; any
                // exception is logged, not rethrown.
                commitAllowingStateLoss()
            } catch (e: Exception) {
                Log.e("QGEmailChangeBindAct", "commit fragment ex ${e.message}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)

        showFragment(inputFragment)
    }

    // Step 1 shows the e-mail input, step 2 the bind change screen with the entered e-mail and code.
    fun showStep(step: Int, email: String?, code: String?) {
        // Any other step value does nothing.
        when(step) {
            1 -> {
                showFragment(inputFragment)
            }
            2 -> {
                val fragment = codeFragment
                // A fresh Bundle replaces earlier arguments each time, and null email or code is
                // stored as null.
                fragment.arguments = Bundle().also {
                    it.putString("email", email)
                    it.putString("code", code)
                }
                showFragment(fragment)
            }
        }
    }
}
