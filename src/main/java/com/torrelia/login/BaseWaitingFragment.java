/*
 * Base fragment that can show and hide the shared waiting dialog on its host activity and can hold
 * an optional SdkListener set from outside. Both dialog methods call requireActivity(), so they
 * throw unless the fragment is attached.
 */
package com.torrelia.login;

import android.util.Log;

import org.jetbrains.annotations.Nullable;

public abstract class BaseWaitingFragment extends SubscribingFragment {

    private @Nullable SdkListener dialogController;

    public final @Nullable SdkListener getDialogController() {
        return dialogController;
    }

    public final void setDialogController(@Nullable SdkListener dialogController) {
        this.dialogController = dialogController;
    }

    public final void showWaitingDialog(@Nullable String title) {
        // The log tag is the runtime subclass name, not this base class.
        Log.d(getClass().getSimpleName(), "showWaitingDialog");

        WaitingDialog.showWaiting(requireActivity(), title);
    }

    public final void hideWaitingDialog() {
        WaitingDialog.dismissWaiting(requireActivity());
    }

}
