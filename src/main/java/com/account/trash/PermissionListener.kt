package com.account.trash

/** Told whether the overlay permission was granted. */
interface PermissionListener {
    fun onPermissionResult(isOpen: Boolean)
}
