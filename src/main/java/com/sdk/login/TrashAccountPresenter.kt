package com.sdk.login

import com.torrelia.login.HWTrashAccountPresenter

/** The account-deletion presenter under the name the deletion screen uses. */
class TrashAccountPresenter(view: TrashAccountView) : HWTrashAccountPresenter(view) {
    fun deleteAccount() = requestTrashAccount()

    interface TrashAccountView : HWTrashAccountView
}
