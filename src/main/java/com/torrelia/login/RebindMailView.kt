/*
 * Adds the rebind result callbacks to the email-code view callbacks.
 */
package com.torrelia.login

interface RebindMailView : EmailCodePresenter.EmailCodeView {
    fun onRebindSucceeded()
    fun onRebindFailed(msg: String)
}
