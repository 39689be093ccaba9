/*
 * Hosts the login screen as two tabs, account and phone, each a child fragment placed in
 * fl_login_container. switchTab hides one child, shows or adds the other, swaps the tab
 * backgrounds and dismisses the keyboard. The selected tab lives in the companion's currentTab, so
 * it outlives any single instance and is reapplied on the next onCreateView. Both children receive
 * this fragment's presenter. Activity results are forwarded only to the account child, and only
 * while tab 1 is selected.
 */
package com.torrora.android.sdk.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import org.greenrobot.eventbus.EventBus
import com.torrora.android.sdk.R

/**
 * 注册/登录界面
 */
class LoginFragment2 : PresenterHolder() {

    private lateinit var parentView: View

    /**
     * rightTab selects tab 2 (phone), leftTab selects tab 1 (account).
     */
    private var rightTab: FrameLayout? = null
    private var leftTab: FrameLayout? = null
    /**
     * Resolved on first access: a restored child is reused, else a new one is created. Both
     * children share this fragment's presenter.
     */
    private val accountFragment by lazy {
        ((childFragmentManager.findFragmentByTag("login_account") as? LoginFragment)
            ?: LoginFragment()).apply { presenter = this@LoginFragment2.presenter }
    }
    /**
     * Resolved the same way as accountFragment, under tag "login_phone".
     */
    private val phoneFragment by lazy {
        ((childFragmentManager.findFragmentByTag("login_phone") as? LoginByPhoneFragment)
            ?: LoginByPhoneFragment()).apply { presenter = this@LoginFragment2.presenter }
    }

    private fun initViews(contentView: View) {
        rightTab = contentView.findViewById(R.id.fl_login_2)
        leftTab = contentView.findViewById(R.id.fl_login_1)
        leftTab?.setOnClickListener { onLeftTabClicked(it) }
        rightTab?.setOnClickListener { onRightTabClicked(it) }

        // Reapplies the stored tab, so a choice made in an earlier instance decides which child
        // appears first.
        switchTab(currentTab)
    }

    private fun onLeftTabClicked(view: View) {
        switchTab(1)
    }

    private fun onRightTabClicked(view: View) {
        switchTab(2)
        // Only the phone tab click is tracked.
        LoginEventTracker.INSTANCE.trackPhoneTabClick()
    }

    /**
     * currentTab is static and shared by every instance; switchTab treats any value other than 1
     * as the phone tab.
     */
    companion object {
        /**
         * 当前选择的Tab， 1: 账号， 2: 手机
         */
        @JvmField
        var currentTab = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d("QGLoginFrag", "onCreateView")
        parentView = inflater.inflate(R.layout.hw_fragment_login_index, container, false)
        LoginUiHelper.prepareLoginView()
        initViews(parentView)
        return parentView
    }

    /**
     * Returns true unconditionally and does nothing else.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    override fun onDestroy() {
        Log.d("QGLoginFrag", "onDestroy")
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun switchTab(type: Int) {
        // Stored before the transaction so that onActivityResult routing matches the visible tab.
        currentTab = type

        Log.d("QGLoginFrag", "switchFragment")
        val ft = childFragmentManager.beginTransaction()
        if (type == 1) {
            ft.hide(phoneFragment)
            // The isAdded check stops a child from being added twice; adding it with a tag lets
            // the lazy lookup find it again after recreation.
            if (accountFragment.isAdded) {
                ft.show(accountFragment)
            } else {
                ft.add(R.id.fl_login_container, accountFragment, "login_account").show(accountFragment)
            }
        } else {
            ft.hide(accountFragment)
            if (phoneFragment.isAdded) {
                ft.show(phoneFragment)
            } else {
                ft.add(R.id.fl_login_container, phoneFragment, "login_phone").show(phoneFragment)
            }
        }
        // Allowing state loss lets a switch run after the state has been saved, at the cost that
        // the transaction may not be restored.
        ft.commitAllowingStateLoss()

        // The selected tab uses the shared selected drawable; an unselected tab uses a drawable
        // specific to its side.
        leftTab?.setBackgroundResource(
            if (1 == type) {
                R.drawable.gs_login_title_selected
            } else {
                R.drawable.gs_login_title_unselected_left
            }
        )
        rightTab?.setBackgroundResource(
            if (1 == type) {
                R.drawable.gs_login_title_unselected_right
            } else {
                R.drawable.gs_login_title_selected
            }
        )

        // 隐藏键盘
        activity?.apply {
            // Runs only when some view has focus, which is cleared after the keyboard is hidden.
            currentFocus?.apply {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, 0)
                clearFocus()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are never forwarded to the phone child.
        if (currentTab == 1 && accountFragment.isAdded) { // 这里就直接处理账号的逻辑
            accountFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

}
