package com.account.trash

import com.torrelia.login.HWTrashAccountPresenter

/** The account-deletion presenter under the name this package's confirm page uses. */
class TrashAccountConfirmPresenter(view: TrashAccountConfirmView) : HWTrashAccountPresenter(view) {
    interface TrashAccountConfirmView : HWTrashAccountView
}
