/*
 * Receives what loadUserInfo finds: either a valid user or a message to show.
 */
package com.torrelia.login

interface UserInfoView {
    fun onUserValid()
    fun showMessage(msg: String)
}
