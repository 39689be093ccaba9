/*
 * A holder with no state whose calls all forward to ToastUtil.INSTANCE: show and showMessage both
 * call showToast, while showError calls showHtmlToast instead.
 */
package com.account.trash;

import android.app.Activity;

import com.torrelia.login.ToastUtil;

/** This package's toasts: plain messages, and errors whose text may hold HTML. */
public final class Toaster {
    public static final Toaster INSTANCE = new Toaster();

    private Toaster() {
    }

    public void show(Activity activity, String text) {
        ToastUtil.INSTANCE.showToast(activity, text);
    }

    public static void showMessage(Activity activity, String text) {
        ToastUtil.INSTANCE.showToast(activity, text);
    }

    public static void showError(Activity activity, String text) {
        ToastUtil.INSTANCE.showHtmlToast(activity, text);
    }
}
