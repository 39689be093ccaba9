package com.sdk.login

import com.torrelia.login.LastLoginManager

/** The account names the login form offers in its dropdown: the last-login record's history. */
class AccountStore private constructor() {
    fun getLoginRecord(): AccountList = AccountList()

    fun getAccountList(): AccountList = AccountList()

    fun removeAccount(name: String) = LastLoginManager.removeHistoryAccount(name)

    companion object {
        private val instance = AccountStore()

        @JvmStatic
        fun getInstance(): AccountStore = instance
    }
}

/** The saved account names, most recent first. */
class AccountList {
    fun getAccounts(): MutableList<String> = LastLoginManager.getLastLoginInfo().historyAccount
}
