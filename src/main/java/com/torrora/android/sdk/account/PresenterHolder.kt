/*
 * A BaseFragment base that holds a LoginController, which stays null until it is assigned.
 */
package com.torrora.android.sdk.account

abstract class PresenterHolder : BaseFragment() {
    var presenter: LoginController? = null 


}
