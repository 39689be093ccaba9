/*
 * Callback that receives the new open or closed state after a toggle.
 */
package com.torrelia.login

internal interface ToggleListener {
    fun onToggle(isOpen: Boolean)
}
